/*
 * Runs a registration form: the user enters a nickname and password and may add a gender, a
 * birthday and a short description, and the done button validates these and submits them through
 * ModelFacade's user manager together with two values taken from the fragment arguments. The
 * description is edited in a separate input section that replaces the main body; while it is
 * shown, the top bar's right text acts as a confirm button that copies the text into the brief
 * label. Back presses unwind in layers: the input section first, then the keyboard panel, then the
 * screen itself. Optional values use -1 for "not set", and onDoneClick turns each -1 into null and
 * lists the set ones in a field-name string.
 */
package com.dorbedor.radio.ui.fragment.oauth;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import cn.dreamtobe.kpswitch.widget.KPSwitchFSPanelFrameLayout;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.model.NUser;
import com.dorbedor.radio.ui.dialog.ListDialog;
import com.dorbedor.radio.ui.fragment.BaseFragment;
import com.dorbedor.radio.ui.util.HttpErrorAction;
import com.dorbedor.radio.ui.util.KeyboardUtils;
import com.dorbedor.radio.ui.util.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.regex.Pattern;

import rx.functions.Action1;

public class FillInInfo extends BaseFragment implements View.OnKeyListener {

	/**
	 * Argument keys read in onViewCreated; getArguments() is dereferenced there, so the fragment
	 * needs an arguments bundle. A missing int key yields 0 and a missing string yields null.
	 */
	public static final String NATION_NUMBER_KEY = "nation_number";
	public static final String COUNTRY_NUMBER_KEY = "country_number";
	/**
	 * Values sent as gender to register(); the gender field holds one of these or -1.
	 */
	private final static int GENDER_MALE_CODE = 1;
	private final static int GENDER_FEMALE_CODE = 0;
	/**
	 * Description limit in characters: at 61 the counter reads "61 / 60" in red, and both
	 * onTopBarRightClick and onDoneClick refuse the text with a toast; typing itself is not cut
	 * off.
	 */
	private static final int MAX_DESC_LENGTH = 60;

	@BindView(R.id.top_bar)
	View mTopBar;
	@BindView(R.id.top_bar_right_option)
	protected View mTopBarRightSection;
	@BindView(R.id.top_bar_right_option_ic)
	protected ImageView mIVRightIcon;
	@BindView(R.id.top_bar_right_text)
	protected TextView mTvTopBarRightText;
	@BindView(R.id.nick)
	protected EditText mEtNick;
	@BindView(R.id.password)
	protected EditText mEtPassword;
	@BindView(R.id.pass_visible_ic)
	protected ImageView mIvPasswordVisible;
	@BindView(R.id.gender_label)
	protected TextView mTvGenderLabel;
	@BindView(R.id.birthday_label)
	protected TextView mTvBirthdayLabel;
	@BindView(R.id.brief_label)
	protected TextView mTvBriefLabel;

	@BindView(R.id.main_body)
	protected View mMainBody;
	@BindView(R.id.user_input_section)
	protected View mFLUserInputSection;
	@BindView(R.id.user_input)
	protected EditText mEtUserInput;
	@BindView(R.id.word_threshold_tip)
	protected TextView mTvWordThresholdTip;
	@BindView(R.id.place_holder)
	protected KPSwitchFSPanelFrameLayout panelFrameLayout;

	/**
	 * Year, month (1-12, as the profile keeps it) and day of the picked birthday. -1 in a slot
	 * means no birthday has been picked.
	 */
	private int[] birthday = {-1, -1, -1};
	/**
	 * Set only from the gender dialog; it stays -1 until then and is sent as null.
	 */
	private int gender = -1;
	/**
	 * Both values are taken from the arguments and passed unchanged to register().
	 */
	private String nationNumber;
	private int countryNumber;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_fill_in_info;
	}

	@Override
	protected boolean isGestureEnabled() {
		return false;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Pairs the panel placeholder with the description input; back() and onKey later ask
		// KeyboardUtils whether this panel is visible.
		KeyboardUtils.bindKeyboardSwitch(getActivity(), panelFrameLayout, mEtUserInput);
		nationNumber = getArguments().getString(NATION_NUMBER_KEY);
		countryNumber = getArguments().getInt(COUNTRY_NUMBER_KEY);
		setTitle(R.string.register_title);
		mTopBar.setBackgroundColor(getResources().getColor(R.color.transparent));
		// Starts in input type 129 with the matching icon. onSwitchPasswordVisibleClick only
		// toggles between 129 and 145, so any other starting type would make the switch do
		// nothing.
		mEtPassword.setInputType(129);
		mIvPasswordVisible.setImageDrawable(VectorDrawableCompat.create(view.getResources(), R.drawable.ic_common_visibility_on, null));
		// The right section starts visible with empty text; showUserInputSection fills the text,
		// and hideUserInputSection makes the section INVISIBLE.
		mTopBarRightSection.setVisibility(View.VISIBLE);
		mIVRightIcon.setVisibility(View.GONE);
		mTvTopBarRightText.setVisibility(View.VISIBLE);
		mTvTopBarRightText.setTextColor(getResources().getColor(R.color.dorbedor));
		mEtUserInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Counts the characters of the whole field on every edit; for example, 45
				// characters shows "45 / 60" in white.
				int length = mEtUserInput.getEditableText().length();
				mTvWordThresholdTip.setText(length + " / " + MAX_DESC_LENGTH);
				if (length > MAX_DESC_LENGTH) {
					mTvWordThresholdTip.setTextColor(getResources().getColor(R.color.red));
				} else {
					mTvWordThresholdTip.setTextColor(getResources().getColor(R.color.white));
				}
			}
		});
		// Initial unfocused tint, the same colour that onFocusChange restores when focus leaves.
		setBackgroundTint(mEtNick, getResources().getColor(R.color.common_separator_color));
		setBackgroundTint(mEtPassword, getResources().getColor(R.color.common_separator_color));
	}

	@OnClick(R.id.top_bar_back)
	public void back(View view) {
		// Closes at most one layer per call. An open input section is closed without leaving;
		// otherwise an open panel is hidden and the screen is left 300 ms later; otherwise the
		// screen is left at once.
		if (mFLUserInputSection.getVisibility() == View.VISIBLE) {
			hideUserInputSection();
		} else if (KeyboardUtils.isPanelVisible(panelFrameLayout)) {
			KeyboardUtils.hidePanelAndKeyboard(panelFrameLayout);
			view.postDelayed(new Runnable() {
				@Override
				public void run() {
					// FillInInfo.super.back() reaches the base class's no-argument back(), not
					// this back(View).
					FillInInfo.super.back();
				}
			}, 300);
		} else {
			super.back();
		}
	}

	@OnClick(R.id.top_bar_right_option)
	protected void onTopBarRightClick() {
		// Acts only while the input section is shown; at any other time the click does nothing.
		if (mFLUserInputSection.getVisibility() == View.VISIBLE) {
			if (mEtUserInput.getEditableText().length() > MAX_DESC_LENGTH) {
				ToastUtils.shortShowText(R.string.register_desc_beyond_limit_tip);
			} else {
				// An empty description puts the placeholder string back on the label, so clearing
				// the text undoes an earlier brief.
				if (mEtUserInput.length() > 0) {
					mTvBriefLabel.setText(mEtUserInput.getText());
				} else {
					mTvBriefLabel.setText(R.string.register_fill_in_brief);
				}
				hideUserInputSection();
			}
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Handles the same layers as back(View), but checks the panel before the input section,
		// and the final case calls the base back() at once with no delay. Every back key is
		// consumed; other keys are not.
		if (keyCode == KeyEvent.KEYCODE_BACK && KeyboardUtils.isPanelVisible(panelFrameLayout)) {
			KeyboardUtils.hidePanelAndKeyboard(panelFrameLayout);
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK && mFLUserInputSection.getVisibility() == View.VISIBLE) {
			hideUserInputSection();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return true;
		}
		return false;
	}

	@OnFocusChange({R.id.nick, R.id.password})
	public void onFocusChange(View v, boolean hasFocus) {
		// A focused field gets a white tint and an unfocused one the separator colour; v is
		// whichever of nick or password changed.
		if (hasFocus) {
			setBackgroundTint(v, Color.WHITE);
		} else {
			setBackgroundTint(v, getResources().getColor(R.color.common_separator_color));
		}
	}

	@OnClick(R.id.switch_pass_word_visible)
	public void onSwitchPasswordVisibleClick(View view) {
		// Toggles between input types 129 and 145 and swaps the icon. The cursor is moved to the
		// end of the text after each change, but only when the field has focus.
		if (mEtPassword.getInputType() == 129) {
			mEtPassword.setInputType(145);
			if (mEtPassword.isFocused()) {
				Selection.setSelection(mEtPassword.getText(), mEtPassword.length());
			}
			mIvPasswordVisible.setImageDrawable(VectorDrawableCompat.create(view.getResources(), R.drawable.ic_common_visibility_off, null));
		} else if (mEtPassword.getInputType() == 145) {
			mEtPassword.setInputType(129);
			if (mEtPassword.isFocused()) {
				Selection.setSelection(mEtPassword.getText(), mEtPassword.length());
			}
			mIvPasswordVisible.setImageDrawable(VectorDrawableCompat.create(view.getResources(), R.drawable.ic_common_visibility_on, null));
		}
	}

	@OnClick(R.id.gender_picker)
	public void onGenderPickerClick() {
		// which is compared against menu item ids from menu_gender_picker; any id other than man
		// or female leaves gender and the label unchanged.
		new ListDialog.Builder(getActivity(), R.style.IMAlertDialogStyle).setMenu(R.menu.menu_gender_picker).setOnItemClickListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
					case R.id.man:
						gender = GENDER_MALE_CODE;
						mTvGenderLabel.setText(R.string.register_gender_man);
						break;
					case R.id.female:
						gender = GENDER_FEMALE_CODE;
						mTvGenderLabel.setText(R.string.register_gender_female);
						break;
				}
			}
		}).show();
	}

	@OnClick(R.id.birthday_pick)
	public void onBirthdayPickerClick() {
		// The picker always opens at 1 January 1990 (month 0), not at an earlier choice.
		new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
				// DatePicker months are 0-based, while the stored month is 1-based. Picking 15
				// March 1995 gives month 2 and stores {1995, 3, 15}; Calendar, also 0-based, gets
				// the raw 2, so the label reads 1995-03-15.
				birthday[0] = year;
				birthday[1] = month + 1;
				birthday[2] = dayOfMonth;
				final Calendar calendar = Calendar.getInstance();
				calendar.set(year, month, dayOfMonth);
				mTvBirthdayLabel.setText(new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime()));
			}
		}, 1990, 0, 1).show();
	}

	@OnClick(R.id.user_brief)
	public void onUserBriefClick() {
		showUserInputSection();
	}

	@OnClick(R.id.done)
	public void onDoneClick() {
		// Checks run in this order, and each failure shows a toast and returns before the loading
		// dialog appears: empty nick, forbidden characters, password format, description length.
		String nick = mEtNick.getText().toString().trim();
		if (TextUtils.isEmpty(nick)) {
			ToastUtils.shortShowText(R.string.register_nick_cant_empty_tip);
			return;
		}


		// The non-short-circuit | evaluates all four tests but gives the same result as ||.
		// Because nick is trimmed, only inner ASCII or U+3000 spaces are rejected, along with '@'
		// and '、'.
		if (nick.contains("@")
				| nick.contains("、")
				| nick.contains(" ")
				| nick.contains("\u3000")) {
			ToastUtils.shortShowText(R.string.register_nick_format_error_tip);
			return;
		}
		String pass = mEtPassword.getText().toString();
		// Pattern.matches needs the whole string to match: 4 to 12 ASCII letters or digits. "abc1"
		// passes, while "abc" and "ab_12" fail.
		if (!Pattern.matches("^[a-z0-9A-Z]{4,12}", pass)) {
			ToastUtils.shortShowText(R.string.register_input_password_tip);
			return;
		}
		// Comma-separated names of the optional values being sent. Gender and description alone
		// give "gender,desc", a birthday alone gives "birthday_day,birthday_month,birthday_year",
		// and no optional value at all sends null.
		StringBuilder fields = new StringBuilder();
		if (gender != -1) {
			fields.append("gender");
		}
		// Only the year slot is tested, because onDateSet sets all three slots together.
		if (birthday[0] != -1) {
			if (fields.length() > 0) {
				fields.append(",birthday_day,birthday_month,birthday_year");
			} else {
				fields.append("birthday_day,birthday_month,birthday_year");
			}
		}
		String desc = null;
		// desc comes from the input field, not the label, so text that was typed but never
		// confirmed with the top-bar button is still submitted.
		if (mEtUserInput.getEditableText().length() > 0) {
			desc = mEtUserInput.getEditableText().toString();
			if (fields.length() > 0) {
				fields.append(",desc");
			} else {
				fields.append("desc");
			}
		}
		// This check runs after fields is built, but a failure still returns before anything is
		// sent.
		if (desc != null && desc.length() > MAX_DESC_LENGTH) {
			ToastUtils.shortShowText(R.string.register_desc_beyond_limit_tip);
			return;
		}
		showLoadingDialog();
		// The birthday goes in day, month, year order, with each -1 turned into a null Integer, as
		// gender is.
		ModelFacade.getUserManager().register(
				nationNumber, countryNumber, nick, pass,
				birthday[2] == -1 ? null : birthday[2],
				birthday[1] == -1 ? null : birthday[1],
				birthday[0] == -1 ? null : birthday[0],
				gender == -1 ? null : gender,
				desc, ((fields.length() == 0) ? null : fields.toString())
		).compose(bindToLifecycle()).subscribe(new Action1<NUser>() {
			@Override
			public void call(NUser nUser) {
				// On success, the SendSMSCode fragment, found by its class's simple name as tag,
				// is removed if present, and then the activity's back press runs. Each step is
				// skipped when the fragment manager or activity is gone.
				dismissLoading();
				FragmentManager fm = getFragmentManager();
				BaseFragment sendSMSCodeFragment = fm == null ? null : (BaseFragment) fm.findFragmentByTag(SendSMSCode.class.getSimpleName());
				if (fm != null && sendSMSCodeFragment != null) {
					fm.beginTransaction().remove(sendSMSCodeFragment).commit();
				}
				if (getActivity() != null) {
					getActivity().onBackPressed();
				}

			}
		}, new HttpErrorAction() {
			@Override
			public void call(Throwable throwable) {
				// The base HttpErrorAction handling runs first, then the toast, then the loading
				// dialog is dismissed.
				super.call(throwable);
				showErrorToast();
				dismissLoading();
			}
		});
	}


	private void showUserInputSection() {
		// INVISIBLE keeps the main body's space in the layout, while hideUserInputSection uses
		// GONE for the input section.
		mMainBody.setVisibility(View.INVISIBLE);
		mTopBarRightSection.setVisibility(View.VISIBLE);
		mFLUserInputSection.setVisibility(View.VISIBLE);
		setTitle(R.string.register_brief);
		mTvTopBarRightText.setText(R.string.common_complete);
		// Binds the panel to the input each time the section opens; hideUserInputSection hides it
		// again but leaves the typed text in place.
		KeyboardUtils.bindPanel(panelFrameLayout, mEtUserInput);
	}

	private void hideUserInputSection() {
		mMainBody.setVisibility(View.VISIBLE);
		mTopBarRightSection.setVisibility(View.INVISIBLE);
		mFLUserInputSection.setVisibility(View.GONE);
		setTitle(R.string.register_title);
		mTvTopBarRightText.setText("");
		KeyboardUtils.hidePanelAndKeyboard(panelFrameLayout);
	}
}
