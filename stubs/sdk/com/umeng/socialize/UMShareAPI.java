// Stand-in for the Umeng social share SDK (UMShareAPI), written for this project. It contacts no
// platform: a platform sign-in hands back a user-info map made on the device.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.handler.UMSSOHandler;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class UMShareAPI {
    private static UMShareAPI singleton;

    private final Context context;
    private final Map<SHARE_MEDIA, UMSSOHandler> handlers = new EnumMap<>(SHARE_MEDIA.class);

    private UMShareAPI(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized UMShareAPI get(Context context) {
        if (singleton == null) {
            singleton = new UMShareAPI(context);
        }
        return singleton;
    }

    public synchronized UMSSOHandler getHandler(SHARE_MEDIA platform) {
        UMSSOHandler handler = handlers.get(platform);
        if (handler == null) {
            handler = new UMSSOHandler();
            handlers.put(platform, handler);
        }
        return handler;
    }

    /** No platform screen is ever started, so there is no result to take. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Reports onStart, then onComplete with the user info of a local account for that platform
     * (uid, name, accessToken, expiration): the same uid on every call from this device.
     */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final int action = 2;
        listener.onStart(platform);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (platform == null) {
                    listener.onError(null, action, new IllegalArgumentException("unknown platform"));
                    return;
                }
                String seed = context.getPackageName() + "/" + platform.name();
                Map<String, String> info = new HashMap<>();
                info.put("uid", UUID.nameUUIDFromBytes(seed.getBytes()).toString().replace("-", ""));
                info.put("name", platform.name().toLowerCase() + "_user");
                info.put("accessToken", UUID.randomUUID().toString().replace("-", ""));
                info.put("expiration", String.valueOf(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(90)));
                listener.onComplete(platform, action, info);
            }
        });
    }
}
