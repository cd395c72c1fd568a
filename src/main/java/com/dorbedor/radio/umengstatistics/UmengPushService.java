/*
 * Implements the push contract on the Umeng PushAgent singleton, fetched from the given context on
 * each call. register tags the device with the channel and delivers the device token to the caller
 * later. The two handler setters replace the agent's click and custom-message handlers.
 * Notification clicks relaunch the app with the message extras, and custom JSON payloads go to the
 * caller.
 */
package com.dorbedor.radio.umengstatistics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UmengPushService implements PushService {
    @Override
    public void register(Context context, String channel, final ValueCallback<String> callback, boolean isMainProcess) {
        PushAgent mPushAgent = PushAgent.getInstance(context);
        mPushAgent.setDebugMode(false);
        // The channel, resolved from the APK by UmengManager, tags this device's push
        // registration.
        mPushAgent.setMessageChannel(channel);

        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                callback.onNext(deviceToken);
            }

            // Failures are not reported, so the callback receives nothing when registration fails.
            @Override
            public void onFailure(String code, String message) {
            }
        });

    }

    @Override
    public void setNotificationClickListener(Context context, final ValueCallback<Map<String, String>> callback) {
        PushAgent pushAgent = PushAgent.getInstance(context);
        UmengNotificationClickHandler handler = new UmengNotificationClickHandler() {
            @Override
            public void openActivity(Context context, UMessage msg) {
                //  处理推送的消息
                Log.v("AAA", msg.extra.toString() + "__push get");
                AppLauncher.launchApp(context, msg.extra);
            }

            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                Log.v("AAA", "dealWithCustomAction");
                // After logging, custom actions keep the base handler's behaviour.
                super.dealWithCustomAction(context, msg);
            }
        };
        pushAgent.setNotificationClickHandler(handler);
    }

    @Override
    public void setMessageHandler(Context context, final ValueCallback<JSONObject> callback) {
        PushAgent pushAgent = PushAgent.getInstance(context);
        pushAgent.setMessageHandler(new UmengMessageHandler() {

            @Override
            public void dealWithCustomMessage(Context context, UMessage message) {
                try {
                    // message.custom json
                    JSONObject jObject = new JSONObject(message.custom);
                    callback.onNext(jObject);
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onActivityStart(Activity activity) {
        PushAgent pushAgent = PushAgent.getInstance(activity);
        // Reports an app start to the push SDK; UmengManager calls this from onActivityCreate.
        pushAgent.onAppStart();
    }

    @Override
    public String getRegistrationId(Context context) {
        PushAgent pushAgent = PushAgent.getInstance(context);
        return pushAgent.getRegistrationId();
    }
}
