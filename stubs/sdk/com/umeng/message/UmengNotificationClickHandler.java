// Stand-in for the Umeng push SDK (UmengNotificationClickHandler), written for this project: what
// a tap on a push notification does. A test can deliver one through
// PushAgent.getNotificationClickHandler().
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {
    public void openActivity(Context context, UMessage message) {
    }

    public void dealWithCustomAction(Context context, UMessage message) {
    }
}
