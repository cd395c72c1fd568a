/*
 * Keeps one-shot hint flags in preferences and resets them all to true whenever the installed
 * version code is above the stored one. The reset runs in the static initializer on first use of
 * the class and reads ModelManager's app context. isEnabled reads a flag and closeFeature turns
 * one off.
 */
package com.dorbedor.radio.models.prefs;

import com.dorbedor.radio.models.cache.ModelManager;
import com.dorbedor.radio.models.utils.DensityUtils;
import com.dorbedor.radio.models.utils.PreferenceUtils;

import java.lang.reflect.Field;

public class FeatureFlags {

    public static final String IS_FIRST_INTO_MAIN_ACTIVITY = "is_first_into_main_activity";
    public static final String IS_FIRST_INTO_CHOOSE_RADIO = "is_first_into_choose_radio";
    public static final String GUIDE_TO_NEWER = "guide_to_newer";
    public static final String FIRST_LAUNCH = "first_launch";//第一次启动

    public static final String FIRST_ADD_TO_OFFLINE = "fist_add_to_offline";
    public static final String FIRST_ADD_TO_FAVOR = "fist_add_to_favor";
    public static final String IS_FIRST_INTO_RADIO_DETAIL = "is_first_into_radio_detail";
    public static final String IS_FIRST_INTO_CHOOSE_TAG = "is_first_into_choose_tag";
    public static final String IS_FIRST_INTO_TRACK = "is_first_into_track";

    public static final String IS_IN_DEBUG_MODE = "is_in_debug_mode";

    static {
        //升级过版本的话 启动后就不再显示引导界面
        int currentVersion = (int) PreferenceUtils.get(PrefKeys.CURRENT_VERSION_CODE, -1);
        int appVersion = DensityUtils.getVersionCode(ModelManager.getAppContext());

        // Only a real upgrade, with a stored code present and lower, turns off the initial guide.
        // A first install keeps -1 and skips this step.
        if(currentVersion != -1 && currentVersion < appVersion) {

            PreferenceUtils.put(PrefKeys.IS_SHOW_INITIAL_GUIDE, false);

        }

        // This is also true on a first install, since -1 is below any positive version code.
        // Example: stored 3 and app 4 turn the guide off, set the flags and store 4; stored 4 and
        // app 4 change nothing.
        if (currentVersion < appVersion ) {

            //版本升级后 所有标记重置为true
            Field[] fields = FeatureFlags.class.getDeclaredFields();
            if(fields != null && fields.length > 0) {
                try {
                    for(Field field : fields) {
                        // The value of every static String field is used as a preference key,
                        // IS_IN_DEBUG_MODE included. Adding a String constant to this class makes
                        // it a reset flag too.
                        if(field.get(null) instanceof String) {
                            PreferenceUtils.put((String) field.get(null), true);
                        }
                    }
                } catch (IllegalAccessException e) {
                    // ignore
                }
            }

            //同时将当前的版本号写入本地
            PreferenceUtils.put(PrefKeys.CURRENT_VERSION_CODE, appVersion);

        }
    }


    public static boolean isEnabled(String key, boolean defaultValue) {
        // The result is unboxed directly, so the value stored under key must be a Boolean.
        return (Boolean) PreferenceUtils.get(key, defaultValue);
    }

    public static void closeFeature(String key) {
        // The flag stays false only until the next version upgrade resets it.
        PreferenceUtils.put(key, false);
    }

}
