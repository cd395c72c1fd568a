package com.dorbedor.pay;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The app's payment helper for Alipay and WeChat Pay.
 * <p>
 * Alipay: the Alipay SDK is not part of this build, so {@link #payAlipay} stands in for it. It
 * contacts nobody and always answers Alipay's result for an order that was not paid
 * (resultStatus 4000), never a success.
 * <p>
 * WeChat Pay goes through the WeChat open SDK ({@link IWXAPI#sendReq}). Without the WeChat app
 * the request goes nowhere and nothing is paid; a result comes back through
 * wxapi.WXPayEntryActivity.
 */
public final class PayHelper {

    /** Alipay's result string for an order that was not paid. */
    private static final String ALIPAY_NOT_PAID = "resultStatus={4000};memo={Alipay is not available};result={}";

    private static IWXAPI wxApi;

    private PayHelper() {
    }

    /**
     * Prepares WeChat Pay. An empty app id leaves it to the order, which brings its own.
     */
    public static void init(Application application, String wxAppId) {
        release();
        wxApi = WXAPIFactory.createWXAPI(application, TextUtils.isEmpty(wxAppId) ? null : wxAppId);
    }

    /**
     * Pays a signed Alipay order and answers Alipay's result string
     * ("resultStatus={…};memo={…};result={…}"). It blocks, so it runs off the main thread.
     */
    public static String payAlipay(Activity activity, String orderInfo) {
        return ALIPAY_NOT_PAID;
    }

    /**
     * Hands a WeChat Pay order to the WeChat app. The amount in cents goes along as the
     * request's extData, which WXPayEntryActivity passes on after a successful payment.
     */
    public static void sendPayRequest(String appId, String nonceStr, String packageValue, String partnerId,
                                      String prepayId, String timeStamp, String sign, int cents) {
        if (wxApi == null) {
            return;
        }
        wxApi.registerApp(appId);
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.packageValue = packageValue;
        req.sign = sign;
        req.extData = String.valueOf(cents);
        wxApi.sendReq(req);
    }

    /**
     * Lets go of the WeChat API, as the pay screen closes.
     */
    public static void release() {
        if (wxApi != null) {
            wxApi.detach();
            wxApi = null;
        }
    }
}
