/*
 * An RxJava error action for Retrofit calls. For an HTTP error it reads the JSON error body and
 * takes a message from a known error code or the body's msg field. It then records whether that
 * message contains Chinese characters. With the toast flag set, call shows the toast itself;
 * otherwise callers can call showErrorToast or showErrorMessage after call has run.
 */
package com.dorbedor.radio.ui.util;

import android.text.TextUtils;

import com.dorbedor.radio.R;

import java.util.regex.Pattern;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.adapter.rxjava.HttpException;
import rx.functions.Action1;

public class HttpErrorAction implements Action1<Throwable> {

    /**
     * Empty until call sets it from an HTTP error body; kept between calls on the same instance.
     */
    public String errorMessage = "";
    private boolean isChineseMessage = false;
    /**
     * Matches one character in the common CJK ideograph range; a single match is enough to mark
     * the message as Chinese.
     */
    private static final Pattern CHINESE_PATTERN = Pattern.compile("[\u4e00-\u9fa5]");
    private boolean showToast = false;

    public HttpErrorAction() {
    }

    public HttpErrorAction(boolean isShowToast) {
        this.showToast = isShowToast;
    }

    public final boolean isChineseMessage() {
       return isChineseMessage;
    }

    /**
     * CallSuper makes overriding subclasses call this method, so errorMessage and the Chinese flag
     * are filled before they read them.
     */
    @Override
    @android.support.annotation.CallSuper
    public void call(Throwable throwable) {
        if (throwable instanceof HttpException) {
            try {
                ResponseBody errorBody = ((HttpException) throwable).response().errorBody();
                String errorBodyString = errorBody.string();
                JSONObject jsonObject = new JSONObject(errorBodyString);
                int errorCode = jsonObject.getInt("error_code");
                switch (errorCode) {
                    //系统升级,错误码为－1
                    case -1:
                        errorMessage = "系统升级中";
                        break;
                    default:
                        break;
                }

                // The msg field is read only when no message has been set yet. If the body is not
                // JSON or error_code is missing, the catch prints the error and the message stays
                // unchanged.
                if (TextUtils.isEmpty(errorMessage)) {
                    errorMessage = jsonObject.getString("msg");
                }

            } catch (Exception jse) {
                jse.printStackTrace();

            }

            // This runs even when parsing failed, so the flag reflects whatever message is
            // current.
            isChineseMessage = CHINESE_PATTERN.matcher(errorMessage).find();
         }

        if (showToast) {
            showErrorToast();
        }
    }

    public final void showErrorToast() {
        // A message without Chinese text is swapped for the generic no-network string.
        if (isChineseMessage()) {
            ToastUtils.shortShowText(errorMessage);
        } else {
            ToastUtils.shortShowText(R.string.no_net_tip);
        }
    }

    public final void showErrorMessage() {
        // Unlike showErrorToast, this shows nothing when the message is not Chinese.
        if (isChineseMessage()) {
            ToastUtils.shortShowText(errorMessage);
        }
    }

}
