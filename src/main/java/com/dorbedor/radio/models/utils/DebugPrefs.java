/*
 * Static accessors for debug settings stored through PreferenceUtils: an API address and version,
 * payment and statistics addresses, a debug-mode flag, and two five-slot history lists. The API
 * getters read the values ModelManager currently uses rather than the saved inputs.
 */
package com.dorbedor.radio.models.utils;

import android.text.TextUtils;

import com.dorbedor.radio.models.cache.ModelManager;

/**
 * access debug related preferences through this class
 */
public class DebugPrefs {

    public static void clearDebugMode() {
        // Removes only the flag; saved addresses and histories stay.
        PreferenceUtils.remove("is_in_debug_mode");
    }

    public static void saveInputApiUri(String uri) {
        PreferenceUtils.putString("debug_api_url", uri);
    }

    public static void saveInputApiVersion(String apiVersion) {
        PreferenceUtils.putString("debug_api_version", apiVersion);
    }

    /**
     * The payment host and the statistics collector, used in debug mode from the next start on
     * (ModelManager, datacollection.DeviceInfo).
     */
    public static void saveInputPayUri(String uri) {
        PreferenceUtils.putString("debug_pay_url", uri);
    }

    public static String getInputPayUri() {
        // Returns "" when nothing has been saved.
        return PreferenceUtils.getString("debug_pay_url", "");
    }

    public static void saveInputStatsUri(String uri) {
        PreferenceUtils.putString("debug_stats_url", uri);
    }

    public static String getInputStatsUri() {
        return PreferenceUtils.getString("debug_stats_url", "");
    }

    public static String getApiUri() {
        return ModelManager.getApiUrl();
    }

    public static String getApiVersion() {
        return ModelManager.getApiVersion();
    }

    /**
     * There is no duplicate check, so saving the same address twice fills two slots.
     */
    public static void saveApiUriHistory(String uri) {
        //keep up to 5 entries, filling the first empty slot
        for (int i = 1; i <= 5; i++) {
            if (TextUtils.isEmpty(PreferenceUtils.getString("api_history_" + i, ""))) {
                PreferenceUtils.putString("api_history_" + i, uri);
                return;
            }
        }
        //just randomly replace a piece of history
        long greed = System.currentTimeMillis() % 5;
        PreferenceUtils.putString("api_history_" + (greed + 1), uri);
    }

    public static void saveUriHistory(String uri) {
        //keep up to 5 entries, filling the first empty slot
        for (int i = 1; i <= 5; i++) {
            if (TextUtils.isEmpty(PreferenceUtils.getString("uri_history_" + i, ""))) {
                PreferenceUtils.putString("uri_history_" + i, uri);
                return;
            }
        }
        //just randomly replace a piece of history
        long greed = System.currentTimeMillis() % 5;
        PreferenceUtils.putString("uri_history_" + (greed + 1), uri);
    }

    /**
     * Always returns five entries in slot order, with "" for empty slots.
     */
    public static String[] getApiHistory() {
        return new String[]{PreferenceUtils.getString("api_history_" + 1, ""),
                PreferenceUtils.getString("api_history_" + 2, ""),
                PreferenceUtils.getString("api_history_" + 3, ""),
                PreferenceUtils.getString("api_history_" + 4, ""),
                PreferenceUtils.getString("api_history_" + 5, ""),};
    }

    public static String[] getUriHistory() {
        return new String[]{PreferenceUtils.getString("uri_history_" + 1, ""),
                PreferenceUtils.getString("uri_history_" + 2, ""),
                PreferenceUtils.getString("uri_history_" + 3, ""),
                PreferenceUtils.getString("uri_history_" + 4, ""),
                PreferenceUtils.getString("uri_history_" + 5, ""),};
    }


}
