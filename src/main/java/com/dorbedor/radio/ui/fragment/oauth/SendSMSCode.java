/*
 * Runs the registration step where the user gets and confirms an SMS code. onViewCreated styles
 * the top bar and inputs, wires the keyboard panel and restores the phone number and code from
 * saved state. The get-code button checks the number, starts a 60-second SmsCountDownTimer and
 * requests a code with the encrypted national number. The next-step button checks the entered code
 * and, on success, opens FillInInfo with the country and national numbers. countDownTimer is
 * shared state: it is non-null while a countdown runs, which blocks new requests, and onFinish
 * clears it. Back, login and the agreement link first hide an open bottom panel and keyboard, then
 * act after a short delay.
 */
package com.dorbedor.radio.ui.fragment.oauth;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import cn.dreamtobe.kpswitch.widget.KPSwitchFSPanelFrameLayout;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.datacollection.util.Encryptor;
import com.dorbedor.radio.models.model.NObject;
import com.dorbedor.radio.router.Routers;
import com.dorbedor.radio.ui.util.HttpErrorAction;
import com.dorbedor.radio.ui.util.KeyboardUtils;
import com.dorbedor.radio.ui.util.ToastUtils;

import rx.functions.Action1;

/**
 * 发送短信验证码
 */
public class SendSMSCode extends ISOPHONEFragment {

    /**
     * These are the bundle keys for the two values saved in onSaveInstanceState and read back in
     * onViewCreated.
     */
    private static final String KEY_PHONE_NUMBER = "iso_PhoneNumber";
    private static final String KEY_SMS_CODE = "SmsCode";

    @BindView(R.id.top_bar) View mTopBar;
    @BindView(R.id.top_bar_right_text) TextView mTopRightText;
    @BindView(R.id.top_bar_right_option) View mTopRightSection;

    /**
     * This is non-null from the moment a countdown starts until onFinish clears it. A failed
     * request calls cancelCountDown, which also reaches onFinish.
     */
    private SmsCountDownTimer countDownTimer;
    @BindView(R.id.sms_code) EditText mEtSmsCode;//验证码
    @BindView(R.id.get_sms_code) TextView mTtGetSMSCodeCountDown;//获取验证码及倒计时
    //底部面板
    @BindView(R.id.place_holder) KPSwitchFSPanelFrameLayout panelFrameLayout;

    /**
     * Both values are written to the saved-state bundle and, when non-empty after a restore, put
     * back into the inputs.
     */
    private String phoneNumber;
    private String smsCode;

    @Override
    protected boolean isGestureEnabled() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_send_sms_code;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.register_title);
        mTopBar.setBackgroundColor(getResources().getColor(R.color.transparent));
        mTopRightText.setVisibility(View.VISIBLE);
        mTopRightText.setTextColor(getResources().getColor(R.color.dorbedor));
        mTopRightText.setText(R.string.login);
        mTopRightSection.setVisibility(View.VISIBLE);
        // The bottom panel and both text inputs are handed to KeyboardUtils. The back, login,
        // agreement and next-step handlers later query and hide that panel through the same
        // utility.
        KeyboardUtils.bindKeyboardSwitch(getActivity(),panelFrameLayout,new View[]{
                mITLPhoneNumber.findViewById(R.id.intl_phone_edit__phone),
                mEtSmsCode
        });
        setBackgroundTint(mITLPhoneNumber.findViewById(R.id.intl_phone_edit__phone),Color.WHITE);
        // The code field starts in the separator colour, which is the unfocused tint onFocusChange
        // also uses.
        setBackgroundTint(mEtSmsCode,getResources().getColor(R.color.common_separator_color));
        // On first creation there is no saved state, so the fields keep their current values. A
        // missing key reads as an empty string, which the isEmpty checks below skip.
        if (savedInstanceState != null) {
            phoneNumber = savedInstanceState.getString(KEY_PHONE_NUMBER,"");
            smsCode = savedInstanceState.getString(KEY_SMS_CODE,"");
        }
        if(!TextUtils.isEmpty(phoneNumber)){
            mITLPhoneNumber.setNumber(phoneNumber);
        }
        if(!TextUtils.isEmpty(smsCode)){
            mEtSmsCode.setText(smsCode);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_PHONE_NUMBER, phoneNumber);
        outState.putString(KEY_SMS_CODE, smsCode);
    }

    @OnClick(R.id.top_bar_back)
    public void back(final View view) {
        // When the panel is open, it and the keyboard are hidden first. Leaving the screen is then
        // posted 300 ms later on the view instead of running at once.
        if(KeyboardUtils.isPanelVisible(panelFrameLayout)){
            KeyboardUtils.hidePanelAndKeyboard(panelFrameLayout);
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // SendSMSCode.super calls the parent's no-argument back from inside the
                    // Runnable, not this one-argument overload.
                    SendSMSCode.super.back();
                }
            },300);
            return;
        }
        super.back();
    }

    @OnClick(R.id.top_bar_right_option)
    public void onLoginClick(final View view) {
        if(KeyboardUtils.isPanelVisible(panelFrameLayout)){
            KeyboardUtils.hidePanelAndKeyboard(panelFrameLayout);
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The fragment can be detached during the 500 ms delay, and then getActivity
                    // returns null and nothing is opened.
                    if(getActivity()!=null){
                        Routers.getInstance().showFragment(getActivity().getSupportFragmentManager(),
                                new LoginFragment(),null,false);
                    }
                }
            },500);
            return;
        }
        Routers.getInstance().showFragment(getActivity().getSupportFragmentManager(),
                new LoginFragment(),null,false);
    }


    @OnFocusChange(R.id.sms_code)
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // A focused code field is tinted white; losing focus returns it to the separator colour
        // set in onViewCreated.
        if(hasFocus){
            setBackgroundTint(v,Color.WHITE);
        }else{
            setBackgroundTint(v,getResources().getColor(R.color.common_separator_color));
        }
    }

    @OnClick(R.id.get_sms_code)
    public void onGetSmsCodeClick() {
        if (!mITLPhoneNumber.isValid()) {
            ToastUtils.shortShowText(R.string.register_phone_format_error_tip);
            return;
        }

        // While a countdown runs, taps do nothing, so at most one request goes out per 60-second
        // window unless a failure cancels the countdown early.
        if (countDownTimer == null) {
            countDownTimer = new SmsCountDownTimer();
            // The countdown starts before the request is sent, so the button shows the remaining
            // seconds at once.
            countDownTimer.start();

            mEtSmsCode.requestFocus();

            // The national number is turned into a decimal string and encrypted, then sent with
            // the country code.
            ModelFacade.getUserManager()
                    .requestVerifyCode(new Encryptor().encrypt(mITLPhoneNumber.getPhoneNumber().getNationalNumber() + ""),
                            mITLPhoneNumber.getPhoneNumber().getCountryCode())
                    .compose(bindToLifecycle())
                    .subscribe(new Action1<NObject>() {
                        @Override
                        public void call(NObject result) {
                            // 发送成功后无需处理，倒计时已开始
                        }
                    }, new HttpErrorAction() {
                        @Override
                        public void call(Throwable throwable) {
                            super.call(throwable);
                            showErrorToast();
                            // The countdown may already have finished and cleared the field, hence
                            // the null check. Cancelling resets the button and clears
                            // countDownTimer, so the next tap can request again.
                            if (countDownTimer != null) {
                                countDownTimer.cancelCountDown();
                            }
                        }
                    });
        }
    }


    @OnClick(R.id.use_item)
    public void onUserItemClick(final View view) {
        if(KeyboardUtils.isPanelVisible(panelFrameLayout)){
            KeyboardUtils.hidePanelAndKeyboard(panelFrameLayout);
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null) {
                        Routers.getInstance().open(new UserAgreementNode());
                    }
                }
            },500);
            return;
        }
        Routers.getInstance().open(new UserAgreementNode());
    }


    @OnClick(R.id.next_step)
    public void onNextStepClick(final View view) {
        if (!mITLPhoneNumber.isValid()) {
            ToastUtils.shortShowText(R.string.register_phone_error_tip);
            return;
        }

        // The trimmed code is kept in smsCode, so onSaveInstanceState saves it even when the check
        // fails.
        smsCode = mEtSmsCode.getText().toString().trim();
        if (TextUtils.isEmpty(smsCode)) {
            ToastUtils.shortShowText(R.string.register_sms_code_cant_empty);
            return;
        }
        // The loading dialog is dismissed in both the success and the error callback.
        showLoadingDialog();

        // Unlike the code request, the national number goes here as a plain decimal string,
        // together with the country code and the entered code.
        ModelFacade.getUserManager()
                .checkVerifyCode(String.valueOf(mITLPhoneNumber.getPhoneNumber().getNationalNumber()),
                        mITLPhoneNumber.getPhoneNumber().getCountryCode(),smsCode)
                .compose(bindToLifecycle())
                .subscribe(new Action1<NObject>() {
                    @Override
                    public void call(NObject objectNObject) {
                        dismissLoading();
                        KeyboardUtils.hidePanelAndKeyboard(panelFrameLayout);
                        // Navigation waits 100 ms after the panel and keyboard are hidden. For
                        // example, country code 33 is put as the int country_number 33, and the
                        // national number as its decimal string under nation_number.
                        view.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (getActivity() == null) return;
                                Bundle b = new Bundle();
                                b.putInt("country_number", mITLPhoneNumber.getPhoneNumber().getCountryCode());
                                b.putString("nation_number", String.valueOf(mITLPhoneNumber.getPhoneNumber().getNationalNumber()));
                                Routers.getInstance().showFragment(getActivity().getSupportFragmentManager(),
                                        new FillInInfo(), b, true);
                            }
                        },100);
                    }
                }, new HttpErrorAction() {
                    @Override
                    public void call(Throwable throwable) {
                        super.call(throwable);
                        showErrorToast();
                        // A failed check also ends a running countdown, so a new code can be
                        // requested right away.
                        if (countDownTimer != null) {
                            countDownTimer.cancelCountDown();
                        }
                        dismissLoading();
                    }
                });

    }


    /**
     * 计时类
     */
    class SmsCountDownTimer extends CountDownTimer {

        public SmsCountDownTimer() {
            // The countdown lasts 60000 ms in total, with a tick every 1000 ms.
            super(60000, 1000);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Ticks can arrive after the field was cleared or the views were unbound, and those
            // ticks are dropped.
            if (countDownTimer == null || mTtGetSMSCodeCountDown == null) return;
            mTtGetSMSCodeCountDown.setText(
                    String.format(getString(R.string.register_get_sms_code_count_down), millisUntilFinished / 1000));
            mTtGetSMSCodeCountDown.setTextColor(getResources().getColor(R.color.common_font_color_gray));
        }

        @Override
        public void onFinish() {
            if (countDownTimer != null && mTtGetSMSCodeCountDown != null) {
                mTtGetSMSCodeCountDown.setText(R.string.register_get_sms_code);
                mTtGetSMSCodeCountDown.setTextColor(getResources().getColor(R.color.dorbedor));
            }
            // The field is cleared even when the views are gone, so a later tap can start a new
            // countdown.
            countDownTimer = null;

        }


        public void cancelCountDown() {
            cancel();
            // CountDownTimer's cancel does not call onFinish, so it is called by hand to restore
            // the button and clear countDownTimer.
            onFinish();
        }
    }

}
