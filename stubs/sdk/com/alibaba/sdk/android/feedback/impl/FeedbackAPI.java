// Stand-in for the Alibaba feedback SDK (FeedbackAPI), written for this project. There is no
// feedback service: it keeps in memory the count of replies the user has not read (nothing sends
// any, so it stays 0 unless a test sets it) and the page options last given; opening the
// feedback page starts no screen and marks the replies read.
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
    /** Replies from the service that the user has not read yet. */
    public static int unreadCount;
    /** The activity that last opened the feedback page, and the page options it had. */
    public static Activity openedFrom;
    public static Map<String, String> openedWith;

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
        openedFrom = activity;
        openedWith = new HashMap<>(uiCustomInfo);
        unreadCount = 0;
    }

    public static void getFeedbackUnreadCount(Context context, String userNick, final IWxCallback callback) {
        final int count = unreadCount;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(count);
            }
        });
    }
}
