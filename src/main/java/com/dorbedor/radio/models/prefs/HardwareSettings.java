/*
 * Caches two playback switches in static fields, loaded from preferences once when the class
 * loads. The setters write through to preferences only when the value actually changes.
 */
package com.dorbedor.radio.models.prefs;

import com.dorbedor.radio.models.utils.PreferenceUtils;

public class HardwareSettings {

    private static boolean wireControl = true;
    private static boolean screenLockPlay = true;

    static {
        wireControl = (Boolean)PreferenceUtils.get("wire_control", true);
        // The static block overrides the field initializers, so screen-lock play defaults to false
        // when nothing is stored.
        screenLockPlay = (Boolean)PreferenceUtils.get("open_screen_lock_play", false);
    }

    public static boolean isWireControlEnabled() {
        return wireControl;
    }
    public static boolean isScreenLockEnabled() {
        return screenLockPlay;
    }

    public static void setEnableScreenLock(boolean enable) {
        if(enable != screenLockPlay) {
            screenLockPlay = enable;
            PreferenceUtils.put("open_screen_lock_play", screenLockPlay);
        }
    }

    public static void setEnableWireControl(boolean enable) {
        if(enable != wireControl) {
            wireControl = enable;
            PreferenceUtils.put("wire_control", wireControl);
        }
    }

}
