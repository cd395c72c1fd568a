/*
 * Defines what a push provider must offer: registration that hands back a device token, lookup of
 * the registration id, an app-start report per activity, and handlers for custom messages and
 * notification clicks. The nested AppLauncher reopens the app from a notification click and
 * carries the push extras along.
 */
package com.dorbedor.radio.umengstatistics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Map;

import org.json.JSONObject;

public interface PushService {

    void register(Context context, String channel, ValueCallback<String> callback, boolean isMainProcess);
    String getRegistrationId(Context context);

    void onActivityStart(Activity activity);
    void setMessageHandler(Context context, ValueCallback<JSONObject> callback);
    void setNotificationClickListener(Context context, ValueCallback<Map<String, String>> callback);

    class AppLauncher {

        /**
         * Starts this app's launcher activity and copies each entry of extra into the intent as a
         * string extra. If the package manager has no launch intent, only an error is logged.
         * extra must not be null, since it is iterated directly.
         */
        public static void launchApp(Context context, Map<String, String> extra) {
            String packageName = context.getPackageName();
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent != null) {
                intent.setPackage(null);
                // NEW_TASK is required because the caller's context, for example from a push click
                // handler, need not be an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                for (Map.Entry<String, String> entry : extra.entrySet()) {
                    String key = entry.getKey();
                    // Entries with a null key are skipped because an extra needs a name; null
                    // values are still put.
                    if (key == null) {
                        continue;
                    }
                    String value = entry.getValue();
                    intent.putExtra(key, value);
                }
                context.startActivity(intent);
                Log.d("AAA", "handleMessage(): launch app: " + packageName);
            } else {
                Log.e("AAA", "handleMessage(): cannot find app: " + packageName);
            }
        }
    }
}
