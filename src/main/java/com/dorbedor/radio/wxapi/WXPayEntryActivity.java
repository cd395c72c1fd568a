/*
 * Screen that receives WeChat pay results. Each incoming intent, at creation or redelivered, goes
 * to the WeChat SDK, which dispatches responses to onResp, and its pay extra data is parsed into
 * extData. A successful pay response publishes extData through a static subject shared by all
 * instances; any other pay response shows an error toast. The screen closes in both cases.
 */
package com.dorbedor.radio.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.activity.BaseActivity;
import com.dorbedor.radio.ui.util.ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * 支付结果通知界面
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    /**
     * Static so callers can subscribe before this screen exists; a PublishSubject emits only to
     * observers subscribed at that moment.
     */
    private static final PublishSubject<Integer> payResultSubject = PublishSubject.create();
    private IWXAPI wxApi;
    /**
     * Holds 0 until an intent carries a non-empty numeric extra; a bad value keeps the previous
     * one.
     */
    private int extData;

    public static Observable<Integer> observePayResult() {
        return payResultSubject.asObservable();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);

        wxApi = WXAPIFactory.createWXAPI(this, null);
        wxApi.handleIntent(getIntent(), this);
        routeIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent returning the newest intent rather than the one that started the screen.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
        routeIntent(intent);
    }

    private void routeIntent(Intent intent) {
        if(intent != null && intent.getExtras() != null) {
            String data = intent.getExtras().getString("_wxapi_payreq_extdata");
            if(!TextUtils.isEmpty(data)) {
                try {
                    // For example, the extra "42" becomes 42, while "abc" throws and is only
                    // logged.
                    extData = Integer.valueOf(data);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // 5: response to a WeChat pay request
        if (resp.getType() != 5) {
            return;
        }
        // errCode 0 marks success, and the parsed number goes to every current subscriber.
        if (resp.errCode == 0) {
            payResultSubject.onNext(extData);
            finish();
        } else {
            // Any non-zero code, including cancellation, shows the error toast and publishes
            // nothing.
            ToastUtils.shortShowText(R.string.fragment_music_pay_error);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Detaches the SDK handle created in onCreate before the activity is torn down.
        wxApi.detach();
        super.onDestroy();
    }
}
