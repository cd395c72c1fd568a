/*
 * Runs a sign-up form that collects a nickname, a password and an optional gender, birthday and
 * short self-description for the phone number passed in the fragment's arguments. Dialogs write
 * into the gender and birthday fields and update their labels, while the description is typed in
 * an overlay that replaces the main body and turns the top bar's right option into a done button.
 * The done button validates nick and password, builds a comma-separated list naming the optional
 * fields that were filled, and sends everything to the user manager. On success it removes the SMS
 * code screen and goes back; on error it hides the keyboard and the loading dialog.
 */
package com.dorbedor.radio.ui.fragment.popmenu;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.model.NUser;
import com.dorbedor.radio.ui.dialog.ListDialog;
import com.dorbedor.radio.ui.fragment.BaseFragment;
import com.dorbedor.radio.ui.util.HttpErrorAction;
import com.dorbedor.radio.ui.util.KeyboardHelper;
import com.dorbedor.radio.ui.util.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.regex.Pattern;

import rx.functions.Action1;

/**
 * Implements View.OnKeyListener so the back key can first hide the keyboard, then the overlay, and
 * only then leave the screen.
 */
public class FillInInfo extends BaseFragment implements View.OnKeyListener {

    /**
     * These values are sent as the gender argument of register, while -1 in gender means none has
     * been picked.
     */
    private final static int GENDER_FEMALE = 0;
    private final static int GENDER_MAN = 1;
    /**
     * Limit on the description's length, counted as the Editable's length in chars; both the
     * top-bar done button and onDoneClick refuse longer text.
     */
    private final static int MAX_WORD_COUNT = 60;

    /**
     * Argument key for the phone number; onViewCreated reads it with no null check on
     * getArguments(), so the fragment must be created with arguments.
     */
    public static final String KEY_PHONE_NUMBER = "phone_number";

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
    protected FrameLayout mFLUserInputSection;
    @BindView(R.id.user_input)
    protected EditText mEtUserInput;
    @BindView(R.id.word_threshold_tip)
    protected TextView mTvWordThresholdTip;

    // year, month, day; -1 while not picked
    private int[] birthday = new int[]{-1, -1, -1};
    // -1 while not picked
    private int gender = -1;
    /**
     * Read once in onViewCreated and passed unchanged to register.
     */
    private String phoneNumber;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fill_in_info;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        phoneNumber = getArguments().getString(KEY_PHONE_NUMBER);
        setTitle(R.string.register_title);
        mTopBar.setBackgroundColor(getResources().getColor(R.color.transparent));

        // Starts hidden with the matching off icon; onSwitchPasswordVisibleClick relies on this
        // exact input-type value to know which state the field is in.
        mEtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mIvPasswordVisible.setImageDrawable(VectorDrawableCompat.create(view.getResources(), R.drawable.ic_common_visibility_off, null));

        // The right option shows text instead of an icon; showUserBriefInput later sets that text
        // and hideUserBriefInput clears it.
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
                // Shows the count against the limit: 61 characters gives "61 / 60" in red, while
                // 60 gives "60 / 60" in white. Typing is never blocked here; the limit is only
                // enforced when done is pressed.
                int curLength = mEtUserInput.getEditableText().length();
                mTvWordThresholdTip.setText(curLength + " / " + MAX_WORD_COUNT);
                if (curLength > MAX_WORD_COUNT) {
                    mTvWordThresholdTip.setTextColor(getResources().getColor(R.color.red));
                } else {
                    mTvWordThresholdTip.setTextColor(getResources().getColor(R.color.white));
                }
            }
        });
        // Nick starts tinted white and password in the separator colour, the same two colours
        // onFocusChange uses for focused and unfocused fields.
        tintBackground(mEtNick, Color.WHITE);
        tintBackground(mEtPassword, getResources().getColor(R.color.common_separator_color));
    }

    @OnClick(R.id.top_bar_back)
    public void back(View view) {
        // Checks run in order: an open description overlay closes first, then a showing keyboard
        // is hidden before leaving, and only otherwise does the fragment go back at once.
        if (mFLUserInputSection.getVisibility() == View.VISIBLE) {
            hideUserBriefInput();
        } else if (KeyboardHelper.isKeyboardShowing()) {
            KeyboardHelper.runAfterHidingKeyboard(mEtNick.getContext(), mEtNick, new Runnable() {
                @Override
                public void run() {
                    // FillInInfo.super is needed inside the Runnable, where a plain super would
                    // refer to the anonymous class's own parent.
                    FillInInfo.super.back();
                }
            });
        } else {
            super.back();
        }
    }

    @OnClick(R.id.top_bar_right_option)
    protected void onTopBarRightClick() {
        // Acts only while the description overlay is open; otherwise the right option does
        // nothing.
        if (mFLUserInputSection.getVisibility() == View.VISIBLE) {
            if (mEtUserInput.getEditableText().length() > MAX_WORD_COUNT) {
                ToastUtils.shortShowText(R.string.register_desc_beyond_limit_tip);
            } else {
                // The label mirrors the input, or falls back to the placeholder when the input is
                // empty; onDoneClick reads mEtUserInput itself, not this label.
                if (mEtUserInput.length() > 0) {
                    mTvBriefLabel.setText(mEtUserInput.getText());
                } else {
                    mTvBriefLabel.setText(R.string.register_fill_in_brief);
                }
                hideUserBriefInput();
            }
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean handled = false;
        // Each branch handles only KEYCODE_BACK, in the same priority as back(); any other key
        // returns false so it is processed normally.
        if (keyCode == KeyEvent.KEYCODE_BACK && KeyboardHelper.isKeyboardShowing()) {
            hideKeyboard();
            handled = true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK && mFLUserInputSection.getVisibility() == View.VISIBLE) {
            hideUserBriefInput();
            handled = true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            handled = true;
        }
        return handled;
    }

    @OnFocusChange({R.id.nick, R.id.password})
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            tintBackground(view, Color.WHITE);
        } else {
            tintBackground(view, getResources().getColor(R.color.common_separator_color));
        }
    }

    @OnClick(R.id.switch_pass_word_visible)
    public void onSwitchPasswordVisibleClick(View view) {
        // Toggles only between these two exact input types; if the field holds any other type,
        // neither branch runs and nothing changes.
        if (mEtPassword.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
            mEtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            if (mEtPassword.isFocused()) {
                // Changing the input type can move the cursor, so it is put back at the end of the
                // text when the field has focus.
                Selection.setSelection(mEtPassword.getText(), mEtPassword.length());
            }
            mIvPasswordVisible.setImageDrawable(VectorDrawableCompat.create(view.getResources(), R.drawable.ic_common_visibility_on, null));
        } else if (mEtPassword.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
            mEtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            if (mEtPassword.isFocused()) {
                Selection.setSelection(mEtPassword.getText(), mEtPassword.length());
            }
            mIvPasswordVisible.setImageDrawable(VectorDrawableCompat.create(view.getResources(), R.drawable.ic_common_visibility_off, null));
        }
    }

    @OnClick(R.id.gender_picker)
    public void onGenderPickerClick() {
        new ListDialog.Builder(getActivity(), R.style.IMAlertDialogStyle)
                .setMenu(R.menu.menu_gender_picker)
                .setOnItemClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ListDialog reports the chosen menu item's id as which, so it is compared
                        // with the menu ids; any other id leaves gender unchanged.
                        switch (which) {
                            case R.id.man:
                                gender = GENDER_MAN;
                                mTvGenderLabel.setText(R.string.register_gender_man);
                                break;
                            case R.id.female:
                                gender = GENDER_FEMALE;
                                mTvGenderLabel.setText(R.string.register_gender_female);
                                break;
                        }
                    }
                })
                .show();
    }

    @OnClick(R.id.birthday_pick)
    public void onBirthdayPickerClick() {
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                // The month from DatePicker is zero-based and is stored as is; Calendar.set uses
                // the same base, so picking the first of January 1990 gives {1990, 0, 1} and the
                // label 1990-01-01.
                birthday[0] = year;
                birthday[1] = month;
                birthday[2] = dayOfMonth;
                Calendar calendar = Calendar.getInstance();
                calendar.set(year, month, dayOfMonth);
                mTvBirthdayLabel.setText(new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime()));
            }
        }, 1990, 0, 1);
        datePickerDialog.show();
    }

    @OnClick(R.id.user_brief)
    public void onUserBriefClick() {
        showUserBriefInput();
    }

    @OnClick(R.id.done)
    public void onDoneClick() {
        // Trimming drops leading and trailing spaces, so a nick made only of spaces counts as
        // empty.
        String nick = mEtNick.getText().toString().trim();
        if (TextUtils.isEmpty(nick)) {
            ToastUtils.shortShowText(R.string.register_nick_cant_empty_tip);
            return;
        }

        // Rejects @, the ideographic comma, an ASCII space and the full-width space U+3000
        // anywhere in the trimmed nick.
        if (nick.contains("@") | nick.contains("、") | nick.contains(" ") | nick.contains("\u3000")) {
            ToastUtils.shortShowText(R.string.register_nick_format_error_tip);
            return;
        }

        String password = mEtPassword.getText().toString();
        // Pattern.matches must cover the whole string, so the password needs 4 to 12 ASCII letters
        // or digits: abcd passes, while abc, any 13-character value and anything with a symbol
        // fail.
        if (!Pattern.matches("^[a-z0-9A-Z]{4,12}", password)) {
            ToastUtils.shortShowText(R.string.register_input_password_tip);
            return;
        }


        // comma-separated names of the optional fields being sent
        StringBuilder fieldBuilder = new StringBuilder();

        // For example, a gender and a description with no birthday give gender,description; if
        // nothing optional is filled the builder stays empty and null is sent instead.
        if (gender != -1) {
            fieldBuilder.append("gender");
        }
        // Only the year slot is tested, as onDateSet fills all three slots together.
        if (birthday[0] != -1) {
            if (fieldBuilder.length() > 0) {
                fieldBuilder.append(",").append("birthday_day,birthday_month,birthday_year");
            } else {
                fieldBuilder.append("birthday_day,birthday_month,birthday_year");
            }
        }
        String userDescription = null;
        if (mEtUserInput.getEditableText().length() > 0) {
            userDescription = mEtUserInput.getEditableText().toString();
            if (fieldBuilder.length() > 0) {
                fieldBuilder.append(",").append("description");
            } else {
                fieldBuilder.append("description");
            }
        }

        // The length check comes after the field list is built, but returning here sends nothing,
        // so the list is simply discarded.
        if (userDescription != null && userDescription.length() > MAX_WORD_COUNT) {
            ToastUtils.shortShowText(R.string.register_desc_beyond_limit_tip);
            return;
        }

        // Shown only after every check passes; both the success and the error callback dismiss it.
        showLoadingDialog();

        // Each unpicked field is sent as null rather than -1, and the field list is null when no
        // optional field was filled.
        ModelFacade.getUserManager().register(
                phoneNumber,
                86,
                nick,
                password,
                birthday[2] == -1 ? null : birthday[2],
                birthday[1] == -1 ? null : birthday[1],
                birthday[0] == -1 ? null : birthday[0],
                gender == -1 ? null : gender,
                userDescription,
                fieldBuilder.length() == 0 ? null : fieldBuilder.toString()
        ).compose(bindToLifecycle()).subscribe(new Action1<NUser>() {
            @Override
            public void call(NUser nUser) {
                dismissLoading();
                // The fragment may already be detached when the result arrives, so the manager and
                // the activity are checked for null; the SMS code screen, found by its class-name
                // tag, is removed and then the activity's back action runs.
                FragmentManager fragmentManager = getFragmentManager();
                BaseFragment smsCodeFragment = fragmentManager == null
                        ? null : (BaseFragment) fragmentManager.findFragmentByTag(SendSMSCode.class.getSimpleName());
                if (fragmentManager != null && smsCodeFragment != null) {
                    fragmentManager.beginTransaction().remove(smsCodeFragment).commit();
                }
                if ( getActivity() != null ) {
                    getActivity().onBackPressed();
                }
            }
        }, new HttpErrorAction() {
            @Override
            public void call(Throwable throwable) {
                // super.call handles the error first; the keyboard and the loading dialog are then
                // cleared so the form can be used again.
                super.call(throwable);
                hideKeyboard();
                dismissLoading();
            }
        });
    }

    private void showKeyboard() {
        // Focus is requested first so the soft keyboard opens for the description field.
        mEtUserInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mEtUserInput, InputMethodManager.SHOW_IMPLICIT);
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEtUserInput.getWindowToken(), 0);
    }

    private void showUserBriefInput() {
        // The main body is made INVISIBLE rather than GONE, so it keeps its layout space while the
        // overlay covers it; hideUserBriefInput reverses every change made here.
        mMainBody.setVisibility(View.INVISIBLE);
        mTopBarRightSection.setVisibility(View.VISIBLE);
        mFLUserInputSection.setVisibility(View.VISIBLE);
        setTitle(R.string.register_brief);
        mTvTopBarRightText.setText(R.string.register_done);
        showKeyboard();
    }

    private void hideUserBriefInput() {
        mMainBody.setVisibility(View.VISIBLE);
        // The right option is hidden again, since its only action applies to the overlay.
        mTopBarRightSection.setVisibility(View.INVISIBLE);
        mFLUserInputSection.setVisibility(View.GONE);
        setTitle(R.string.register_title);
        mTvTopBarRightText.setText("");
        hideKeyboard();
    }

    private void tintBackground(View view, @ColorInt int color) {
        Drawable target = view.getBackground();
        // SRC_IN repaints the background's visible pixels in the given colour while keeping its
        // shape and alpha.
        target.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        // older versions need the background set again for the tint to show
        if (Build.VERSION.SDK_INT < 22) {
            view.setBackgroundDrawable(target);
        }
    }
}
