// Stand-in for the Alibaba feedback SDK (FeedbackAPI), written for this project. There is no
// feedback service: opening the feedback page starts nothing, and the unread count is always 0.
package com.alibaba.sdk.android.feedback.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.feedback.util.IWxCallback;

import java.util.HashMap;
import java.util.Map;

public class FeedbackAPI {
    private static String appKey;
    private static final Map<String, String> uiCustomInfo = new HashMap<>();

    public static void initAnnoy(Application application, String key) {
        appKey = key;
    }

    public static void setUICustomInfo(Map<String, String> info) {
        uiCustomInfo.clear();
        if (info != null) {
            uiCustomInfo.putAll(info);
        }
    }

    public static void openFeedbackActivity(Activity activity) {
    }

    public static void getFeedbackUnreadCount(Context context, String userNick, final IWxCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(0);
            }
        });
    }
}
