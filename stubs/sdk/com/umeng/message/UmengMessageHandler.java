// Stand-in for the Umeng push SDK (UmengMessageHandler), written for this project: receives the
// custom messages that PushAgent hands on. Nothing arrives from a server here; a test can deliver
// one through PushAgent.getMessageHandler().
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {
    public void dealWithCustomMessage(Context context, UMessage message) {
    }
}
