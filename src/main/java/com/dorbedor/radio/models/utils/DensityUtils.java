package com.dorbedor.radio.models.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.Calendar;

/**
 * Screen sizes and dp/sp conversions, the sized image urls the image servers serve, and the
 * device and app ids.
 */
public class DensityUtils {

    // ---- sizes -----------------------------------------------------------------------------

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dp(Context context, int dp) {
        return dpToPx(context, dp);
    }

    public static float pxToDp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static float spToPx(Context context, float sp) {
        return sp * context.getResources().getDisplayMetrics().scaledDensity;
    }

    public static float sp2px(Context context, float sp) {
        return spToPx(context, sp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** A topic card's height: the full width at the 360x480 shape its cover is asked for. */
    public static int getTopicItemHeight(Context context) {
        return getScreenWidth(context) * 480 / 360;
    }

    /**
     * The top offset ZoomHeadView's head counts from (its callers all size that head): the status
     * bar and the 48 dp top bar under it. The head shrinks from this plus its section to its 64 dp
     * band before it collapses, so this must be taller than that band; the status bar alone is not.
     */
    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return (id > 0 ? res.getDimensionPixelSize(id) : dpToPx(context, 25)) + dpToPx(context, 48);
    }

    /**
     * Height of a title bar (56dp).
     */
    public static int getTitleHeight(Context context) {
        return dpToPx(context, 56);
    }

    /**
     * A seventh of the app's memory class, for the image memory cache.
     */
    public static int getMemoryCacheSize(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return am.getMemoryClass() * 1024 * 1024 / 7;
    }

    // ---- image urls ------------------------------------------------------------------------

    /**
     * The url of a copy of an image on the image servers resized to size x size px:
     * "http://host/a.jpg" becomes "http://host/resize_360x360_90/a.jpg". An empty url, a url that
     * is not http(s) or one that already names a size is returned as it is.
     */
    private static String resize(String url, int size) {
        if (TextUtils.isEmpty(url) || !url.startsWith("http") || url.contains("/resize_") || url.contains("/crop_")) {
            return url;
        }
        int hostEnd = url.indexOf('/', url.indexOf("://") + 3);
        if (hostEnd < 0) {
            return url;
        }
        return url.substring(0, hostEnd) + "/resize_" + size + "x" + size + "_90" + url.substring(hostEnd);
    }

    /**
     * small: a thumbnail (a third of the screen width); otherwise the screen width.
     */
    public static String getImageUrl(Context context, String url, boolean... small) {
        int width = getScreenWidth(context);
        return resize(url, small.length > 0 && small[0] ? width / 3 : width);
    }

    /**
     * level 0 is the screen width, each level halves it.
     */
    public static String getImageUrl(String url, int level) {
        return resize(url, Resources.getSystem().getDisplayMetrics().widthPixels >> level);
    }

    public static String getImageUrlBySize(String url, int level) {
        return getImageUrl(url, level);
    }

    public static String getSizedImageUrl(String url, int level) {
        return getImageUrl(url, level);
    }

    public static String getSizedImageUrl(Context context, String url, boolean small) {
        return getImageUrl(context, url, small);
    }

    public static String buildImageUrl(String url, int level) {
        return getImageUrl(url, level);
    }

    public static String buildImageUrl(Context context, String url, boolean... small) {
        return getImageUrl(context, url, small);
    }

    public static String getCoverUrl(Context context, String url, boolean... small) {
        return getImageUrl(context, url, small);
    }

    public static String coverUrl(Context context, String url, boolean small) {
        return getImageUrl(context, url, small);
    }

    public static String getAvatarUrl(Context context, String url, boolean... small) {
        return getImageUrl(context, url, small);
    }

    public static String resizeImageUrl(Context context, String url, boolean... small) {
        return getImageUrl(context, url, small);
    }

    public static String getCompressedUrl(Context context, String url, boolean small) {
        return getImageUrl(context, url, small);
    }

    public static String getScaledImageUrl(Context context, String url) {
        return getImageUrl(context, url);
    }

    public static String getFitImageUrl(Context context, String url) {
        return getImageUrl(context, url);
    }

    // ---- device and app --------------------------------------------------------------------

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceId(Context context) {
        return getAndroidId(context);
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return new PackageInfo();
        }
    }

    public static String getVersionName(Context context) {
        return getPackageInfo(context).versionName;
    }

    public static String getAppVersion(Context context) {
        return getVersionName(context);
    }

    public static int getVersionCode(Context context) {
        return getPackageInfo(context).versionCode;
    }

    /**
     * Lock-screen playback controls (RemoteControlClient) exist from API 14.
     */
    public static boolean isLockScreenControlAvailable() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    /**
     * The platform's own over-scroll (View.setOverScrollMode) exists from API 9.
     */
    public static boolean isOverScrollEnabled() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    public static boolean shouldSkipScreenLock() {
        return !isLockScreenControlAvailable();
    }

    /**
     * Starts the launcher activity of an installed app; false when it is not installed.
     */
    public static boolean launchApp(Context context, String packageName, boolean newTask) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    public static boolean isSameDay(long millis1, long millis2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(millis1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(millis2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }
}
