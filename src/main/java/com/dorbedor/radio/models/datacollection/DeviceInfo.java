package com.dorbedor.radio.models.datacollection;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.dorbedor.radio.models.prefs.FeatureFlags;
import com.dorbedor.radio.models.utils.DensityUtils;
import com.dorbedor.radio.models.utils.PreferenceUtils;

class DeviceInfo {

    // device types
    private static final String ANDROID_DEVICE_TYPE = "Android";
    private static final String ANDROID_TV_DEVICE_TYPE = "AndroidTV";

    // schema version
    private static final int SCHEMA_VERSION = 2;

    // if the application is debuggable, set it to true for using test API
    private boolean debuggable = false;

    // is the device a TV
    private boolean television = false;

    private int dumpIntervalSec;
    private int uploadIntervalSec;

    private String baseUrl;
    private String deviceId;
    private String versionName;

    DeviceInfo(Context context) {
        // to see whether the application is in debug mode
        debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) > 0;

        // to see if the device is a TV
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            television = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK);
        }
        else {
            television = context.getPackageManager().hasSystemFeature("android.hardware.type.television");
        }

        // set some values according to the debuggable state
        if(debuggable) {
            dumpIntervalSec = 30;  // dump data to database every 30 sec
            uploadIntervalSec = 60; // upload data to server every 1 min

            baseUrl = "http://192.168.0.11:6021";

        } else {
            dumpIntervalSec = 60; // dump data to database every 1 min
            uploadIntervalSec = 60 * 5; // upload data to server every 5 min

            baseUrl = "https://collector.example:6021";
        }
        // In debug mode the collector set in the Debug screen is used, as ModelManager does with the API url.
        if (!FeatureFlags.isEnabled("is_in_debug_mode", true)) {
            baseUrl = (String) PreferenceUtils.get("debug_stats_url", baseUrl);
        }

        deviceId = DensityUtils.getDeviceId(context);

        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            versionName = "Android Error: Package Not Found";
        }
    }

    boolean isDebuggable() {
        return debuggable;
    }

    boolean isTelevision() {
        return television;
    }

    int getDumpInterval() {
        return dumpIntervalSec;
    }

    int getUploadInterval() {
        return uploadIntervalSec;
    }

    String getBaseUrl() {
        return baseUrl;
    }

    String getDeviceType() {
        return isTelevision() ? ANDROID_TV_DEVICE_TYPE : ANDROID_DEVICE_TYPE;
    }

    String getDeviceId() {
        return deviceId;
    }

    String getVersionName() {
        return versionName;
    }

    int getSchemaVersion() {
        return SCHEMA_VERSION;
    }
}
