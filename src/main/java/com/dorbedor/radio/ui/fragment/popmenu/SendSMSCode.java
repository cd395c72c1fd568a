/*
 * Runs the first registration step: the user enters a phone number, asks for an SMS code, types it
 * in, and moves on to the registration screen once the server accepts it. onViewCreated styles the
 * top bar and both inputs and sets up the keyboard helper. The navigation handlers then consult
 * that helper, so that the keyboard is hidden before leaving the screen. A single countDownTimer
 * field is shared by the request handler, both error handlers and the timer itself. While it is
 * non-null a new code cannot be requested, and it goes back to null when the sixty-second count
 * ends or is cancelled after a failure.
 */
package com.dorbedor.radio.ui.fragment.popmenu;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.ColorInt;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.datacollection.util.Encryptor;
import com.dorbedor.radio.models.model.NObject;
import com.dorbedor.radio.ui.fragment.BaseFragment;
import com.dorbedor.radio.ui.util.ActivityRouter;
import com.dorbedor.radio.ui.util.HttpErrorAction;
import com.dorbedor.radio.ui.util.KeyboardHelper;
import com.dorbedor.radio.ui.util.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.functions.Action1;

/**
 * 注册时，发送短信验证码
 */
public class SendSMSCode extends BaseFragment {


    /**
     * Non-null only while a countdown runs. onGetSmsCodeClick treats it as the lock against
     * sending another code request, and SmsCountDownTimer.onFinish resets it.
     */
    private SmsCountDownTimer countDownTimer;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_send_sms_code;
    }

    @BindView(R.id.top_bar)
    View mTopBar;
    @BindView(R.id.top_bar_right_text)
    TextView mTopRightText;
    @BindView(R.id.top_bar_right_option)
    View mTopRightSection;

    @BindView(R.id.phone_number)
    EditText mEtPhoneNumber;

    @BindView(R.id.sms_code)
    EditText mEtSmsCode;

    @BindView(R.id.get_sms_code)
    TextView mTtGetSMSCodeCountDown;//获取短信

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.register_title);
        mTopBar.setBackgroundColor(getResources().getColor(R.color.transparent));
        mTopRightText.setVisibility(View.VISIBLE);
        mTopRightText.setTextColor(getResources().getColor(R.color.dorbedor));
        mTopRightText.setText(R.string.login);
        mTopRightSection.setVisibility(View.VISIBLE);

        KeyboardHelper.setupKeyboard(getActivity(), null, mEtPhoneNumber,mEtSmsCode );

        // The phone field starts in the focused colour and the code field in the separator colour,
        // and onFocusChange keeps them in step afterwards.
        setFocusColor(mEtPhoneNumber, Color.WHITE);
        setFocusColor(mEtSmsCode, getResources().getColor(R.color.common_separator_color));

    }

    @Override
    public void onDetach() {
        // Releases the helper set up in onViewCreated before the fragment leaves its activity.
        KeyboardHelper.release();
        super.onDetach();
    }

    @OnClick(R.id.top_bar_back)
    public void back(View v) {
        if (KeyboardHelper.isKeyboardShowing()) {
            KeyboardHelper.runAfterHidingKeyboard(mEtSmsCode.getContext(), mEtSmsCode, new Runnable() {
                @Override
                public void run() {
                    // The qualified super call reaches BaseFragment's back() from inside the
                    // anonymous Runnable, where a bare super would refer to the Runnable's own
                    // superclass.
                    SendSMSCode.super.back();
                }
            });
        } else {
            super.back();
        }
    }

    @OnClick(R.id.top_bar_right_option)
    public void onLoginClick(View v) {
        if (KeyboardHelper.isKeyboardShowing()) {
            KeyboardHelper.runAfterHidingKeyboard(v.getContext(), mEtSmsCode, new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null){
                        ActivityRouter.gotoLogin(getActivity().getSupportFragmentManager());
                        removeSelf();
                    }
                }
            });
        } else {
            ActivityRouter.gotoLogin(getActivity().getSupportFragmentManager());
            removeSelf();
        }
    }

    @OnFocusChange({R.id.phone_number, R.id.sms_code})
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            setFocusColor(view, Color.WHITE);
        } else {
            setFocusColor(view, getResources().getColor(R.color.common_separator_color));
        }
    }

    @OnClick(R.id.get_sms_code)
    public void onGetSmsCodeClick() {
        // The input is trimmed, so surrounding spaces do not fail the format check.
        String phone = mEtPhoneNumber.getText().toString().trim();
        if (!isValidPhone(phone)) {
            ToastUtils.shortShowText(R.string.register_phone_format_error_tip);
        } else {
            // A click during a running countdown does nothing. The timer starts before the request
            // goes out, so the button stays locked while the request is pending.
            if (countDownTimer == null) {
                countDownTimer = new SmsCountDownTimer();
                countDownTimer.start();
                mEtSmsCode.requestFocus();
                // The phone number is sent encrypted. The success handler does nothing, so the
                // countdown started above is the only visible result.
                ModelFacade.getUserManager().requestVerifyCode(new Encryptor().encrypt(phone), 86).compose(bindToLifecycle()).subscribe(new Action1<NObject>() {
                    @Override
                    public void call(NObject nObject) {
                    }
                }, new HttpErrorAction() {
                    @Override
                    public void call(Throwable throwable) {
                        super.call(throwable);
                        // After the base error handling and a toast, cancelling the countdown
                        // restores the button label and clears countDownTimer, so the user can
                        // retry at once.
                        showErrorToast();
                        if (countDownTimer != null) countDownTimer.cancelCountDown();
                    }
                });
            }
        }
    }

    @OnClick(R.id.use_item)
    public void onUserItemClick(View v) {
        if (KeyboardHelper.isKeyboardShowing()) {
            KeyboardHelper.runAfterHidingKeyboard(v.getContext(), mEtSmsCode, new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null) ActivityRouter.gotoUsingTerms(getActivity().getSupportFragmentManager());
                }
            });
        } else {
            ActivityRouter.gotoUsingTerms(getActivity().getSupportFragmentManager());
        }
    }


    @OnClick(R.id.next_step)
    public void onNextStepClick() {
        // Checks the phone format, then that a code was typed, and only then asks the server to
        // verify it. A failed local check shows a toast and sends no request.
        final String phone = mEtPhoneNumber.getText().toString().trim();
        if (!isValidPhone(phone)) {
            ToastUtils.shortShowText(R.string.register_phone_error_tip);
        } else {
            final String smsCode = mEtSmsCode.getText().toString().trim();
            if (TextUtils.isEmpty(smsCode)) {
                ToastUtils.shortShowText(R.string.register_sms_code_cant_empty);
            } else {
                showLoadingDialog();
                ModelFacade.getUserManager().checkVerifyCode(phone, 86, smsCode).compose(bindToLifecycle()).subscribe(new Action1<NObject>() {
                    @Override
                    public void call(NObject nObject) {
                        dismissLoading();
                        // mEtSmsCode is checked because the response may arrive after the views
                        // were unbound. The registration screen receives the verified, trimmed
                        // phone number.
                        if (KeyboardHelper.isKeyboardShowing() && mEtSmsCode != null) {
                            KeyboardHelper.runAfterHidingKeyboard(mEtSmsCode.getContext(), mEtSmsCode, new Runnable() {
                                @Override
                                public void run() {
                                    if (getActivity() != null) ActivityRouter.gotoRegister(getActivity().getSupportFragmentManager(), phone);
                                }
                            });
                        } else {
                            if (getActivity() != null) ActivityRouter.gotoRegister(getActivity().getSupportFragmentManager(), phone);
                        }
                    }
                }, new HttpErrorAction() {
                    @Override
                    public void call(Throwable throwable) {
                        super.call(throwable);
                        // A failed check also cancels any running countdown so a fresh code can be
                        // requested, and hides the loading dialog shown before the request.
                        showErrorToast();
                        if (countDownTimer != null) countDownTimer.cancelCountDown();
                        dismissLoading();

                    }
                });
            }
        }
    }

    /**
     * Takes this registration step off its activity once login has taken its place.
     */
    private void removeSelf() {
        // getFragmentManager() returns null once the fragment is detached. commitAllowingStateLoss
        // lets the removal go through even after the activity has saved its state.
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    public boolean isValidPhone(String phone) {
        // Whole-string match: an optional plus sign with digits, then 1, one of 3, 4, 5, 7 or 8,
        // and nine more digits. For example, 13812345678 passes, 12812345678 fails on its second
        // digit, and +8613812345678 passes by way of the optional prefix.
        Pattern p = Pattern.compile("(\\+\\d+)?1[34578]\\d{9}$");
        Matcher m = p.matcher(phone);
        return m.matches();
    }

    private void setFocusColor(View view, @ColorInt int color) {
        // Tints the view's existing background with SRC_IN, which keeps the drawable's shape and
        // replaces its colours with color. The view must already have a background.
        Drawable bg = view.getBackground();
        bg.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        if (android.os.Build.VERSION.SDK_INT < 22) {
            view.setBackgroundDrawable(bg);
        }
    }

    /**
     * Counts down sixty seconds in one-second ticks and drives the label of the get-code button.
     */
    class SmsCountDownTimer extends CountDownTimer {
        public SmsCountDownTimer() {
            super(1000 * 60, 1000);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows the remaining whole seconds in grey; for example, 42300 ms left gives 42. The
            // null checks skip updates once the timer has been released or the view unbound.
            if (countDownTimer != null && mTtGetSMSCodeCountDown != null) {
                mTtGetSMSCodeCountDown.setText(String.format(getString(R.string.register_get_sms_code_count_down), millisUntilFinished / 1000));
                mTtGetSMSCodeCountDown.setTextColor(getResources().getColor(R.color.common_font_color_gray));
            }
        }

        @Override
        public void onFinish() {
            // Restores the original label and colour, then clears countDownTimer, which unlocks
            // onGetSmsCodeClick.
            if (countDownTimer != null && mTtGetSMSCodeCountDown != null) {
                mTtGetSMSCodeCountDown.setText(R.string.register_get_sms_code);
                mTtGetSMSCodeCountDown.setTextColor(getResources().getColor(R.color.dorbedor));
            }
            countDownTimer = null;
        }

        public void cancelCountDown() {
            // cancel alone does not run onFinish, so onFinish is called directly to reset the
            // button and the field the same way a full count does.
            this.cancel();
            this.onFinish();
        }
    }
}
