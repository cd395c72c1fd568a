/*
 * Lets the user bind the account to a phone number by requesting an SMS code and then submitting
 * it. onClick handles both buttons. The code button validates the number, starts a 60-second
 * countdown and requests a code. The bind button validates the number and the trimmed code, shows
 * a loading dialog and calls bindPhone. The countDownTimer field is shared by the click handler,
 * the request's error handler and the timer itself; it is non-null only while a countdown runs,
 * which blocks repeat requests until onFinish clears it. onViewCreated styles the inputs and
 * builds a notice whose bracketed title opens a web page when tapped.
 */
package com.dorbedor.radio.ui.fragment.oauth;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.google.i18n.phonenumbers.Phonenumber;
import com.dorbedor.radio.R;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.datacollection.util.Encryptor;
import com.dorbedor.radio.models.model.NBindPhone;
import com.dorbedor.radio.models.model.NObject;
import com.dorbedor.radio.router.Routers;
import com.dorbedor.radio.ui.activity.WebViewNode;
import com.dorbedor.radio.ui.util.HttpErrorAction;
import com.dorbedor.radio.ui.util.ToastUtils;

import rx.functions.Action1;

public class BindPhoneFragment extends ISOPHONEFragment {

    @BindView(R.id.top_bar)
    View mTopBar;

    @BindView(R.id.get_sms_code)
    TextView mTtGetSMSCodeCountDown;

    @BindView(R.id.sms_code)
    EditText mSMSCode;

    @BindView(R.id.use_item)
    TextView mUseItem;

    /**
     * Set only in onClick and cleared only in onFinish, which is also reached through
     * cancelCountDown.
     */
    private SmsCountDownTimer countDownTimer;

    @Override
    protected boolean isGestureEnabled() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bind_phone;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.bind_phone);
        mTopBar.setBackgroundColor(getResources().getColor(R.color.transparent));
        // The phone field's inner edit text is tinted white. The code field starts with the
        // separator color, which matches its unfocused state in onFocusChange.
        setBackgroundTint(mITLPhoneNumber.findViewById(R.id.intl_phone_edit__phone), 0xffffffff);
        setBackgroundTint(mSMSCode, getResources().getColor(R.color.common_separator_color));

        SpannableStringBuilder builder = new SpannableStringBuilder("根据《全国人民代表大会常务委员会关于加强网络信息保护的决定》，我们要求用户将账号与手机绑定，以完成实名制认证");
        // The clickable span and the color span cover the same range. It starts at the index of 《,
        // which is 2 after the two leading characters, and ends one past the index of 》, so both
        // brackets are included.
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Routers.getInstance().open(new WebViewNode("http://www.miit.gov.cn/n1146295/n1146557/n1146619/c4700513/content.html", "", false));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // The underline is removed so the link is marked only by the color span below.
                ds.setUnderlineText(false);
            }
        }, "根据《全国人民代表大会常务委员会关于加强网络信息保护的决定》，我们要求用户将账号与手机绑定，以完成实名制认证".indexOf("《"), "根据《全国人民代表大会常务委员会关于加强网络信息保护的决定》，我们要求用户将账号与手机绑定，以完成实名制认证".indexOf("》") + 1, 17);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#00b9f2")), "根据《全国人民代表大会常务委员会关于加强网络信息保护的决定》，我们要求用户将账号与手机绑定，以完成实名制认证".indexOf("《"), "根据《全国人民代表大会常务委员会关于加强网络信息保护的决定》，我们要求用户将账号与手机绑定，以完成实名制认证".indexOf("》") + 1, 17);
        // Without LinkMovementMethod the TextView would not deliver taps to the ClickableSpan.
        mUseItem.setMovementMethod(LinkMovementMethod.getInstance());
        mUseItem.setText(builder);
    }

    @OnClick({R.id.get_sms_code, R.id.bind})
    protected void onClick(View view) {
        if (view.getId() == R.id.get_sms_code) {
            if (!mITLPhoneNumber.isValid()) {
                ToastUtils.shortShowText(R.string.register_phone_format_error_tip);
                return;
            }
            // While a countdown is running, further taps do nothing, so only one code request is
            // sent per 60-second window.
            if (countDownTimer == null) {
                countDownTimer = new SmsCountDownTimer();
                countDownTimer.start();
                Phonenumber.PhoneNumber phoneNumber = mITLPhoneNumber.getPhoneNumber();
                // The national number is turned into a decimal string and encrypted, while the
                // country code is passed as is. The success result is ignored because the
                // countdown has already started.
                ModelFacade.getUserManager().requestVerifyCode(
                        new Encryptor().encrypt(phoneNumber.getNationalNumber()+""), phoneNumber.getCountryCode()
                ).compose(bindToLifecycle()).subscribe(new Action1<NObject>() {
                    @Override
                    public void call(NObject nObject) {
                    }
                }, new HttpErrorAction() {
                    @Override
                    public void call(Throwable throwable) {
                        super.call(throwable);
                        showErrorToast();
                        // Cancelling resets the label and clears countDownTimer at once, so the
                        // user can ask again without waiting out the 60 seconds.
                        if (countDownTimer != null) {
                            countDownTimer.cancelCountDown();
                        }
                    }
                });
            }
        } else if (view.getId() == R.id.bind) {
            if (!mITLPhoneNumber.isValid()) {
                ToastUtils.shortShowText(R.string.register_phone_format_error_tip);
                return;
            }

            // The code is trimmed, so input made only of spaces counts as empty.
            String sms_code = mSMSCode.getText().toString().trim();
            if (TextUtils.isEmpty(sms_code)) {
                ToastUtils.shortShowText(R.string.register_sms_code_cant_empty);
                return;
            }
            showLoadingDialog();
            Phonenumber.PhoneNumber phoneNumber = mITLPhoneNumber.getPhoneNumber();
            ModelFacade.getUserManager().bindPhone(phoneNumber.getNationalNumber(), phoneNumber.getCountryCode(), sms_code)
                    .compose(bindToLifecycle()).subscribe(new Action1<NBindPhone>() {
                @Override
                public void call(NBindPhone nBindPhone) {
                    // null check on the response
                    nBindPhone.getClass();
                    // On success the hosting activity is closed, which ends the binding flow.
                    getActivity().finish();
                    dismissLoading();
                }
            }, new HttpErrorAction() {
                @Override
                public void call(Throwable throwable) {
                    // Errors close the loading dialog and show an error message.
                    super.call(throwable);
                    // The fragment stays open on error, so the user can correct the code and try
                    // again.
                    showErrorToast();
                    dismissLoading();
                }
            });
        }
    }

    @Override
    @OnFocusChange(R.id.sms_code)
    public void onFocusChange(View view, boolean hasFocus) {
        // Gaining focus turns the code field's tint white. Losing focus restores the separator
        // color set in onViewCreated.
        if (hasFocus) {
            setBackgroundTint(view, 0xffffffff);
        } else {
            setBackgroundTint(view, getResources().getColor(R.color.common_separator_color));
        }
    }

    private class SmsCountDownTimer extends CountDownTimer {
        public SmsCountDownTimer() {
            // The countdown runs for 60000 ms in total, with a tick every 1000 ms.
            super(60000, 1000);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The label is updated only while a countdown is registered and the label is still
            // bound.
            if (countDownTimer != null)
                if (mTtGetSMSCodeCountDown != null) {
                    // Integer division floors the remaining seconds; for example, 59,500 ms left
                    // shows 59.
                    mTtGetSMSCodeCountDown.setText(String.format(getString(R.string.register_get_sms_code_count_down), millisUntilFinished / 1000));
                    mTtGetSMSCodeCountDown.setTextColor(getResources().getColor(R.color.common_font_color_gray));
                }
        }

        @Override
        public void onFinish() {
            if (countDownTimer != null)
                if (mTtGetSMSCodeCountDown != null) {
                    mTtGetSMSCodeCountDown.setText(R.string.register_get_sms_code);
                    mTtGetSMSCodeCountDown.setTextColor(getResources().getColor(R.color.dorbedor));
                }
            // Clearing the field lets the next tap on the code button start a new countdown and a
            // new request.
            countDownTimer = null;
        }

        public void cancelCountDown() {
            cancel();
            // cancel() stops further ticks but does not call onFinish, so onFinish is called
            // directly to restore the label and clear the field.
            onFinish();
        }
    }
}
