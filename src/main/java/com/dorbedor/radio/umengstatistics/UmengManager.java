/*
 * Wraps Umeng analytics, sharing and push, TalkingData page statistics and a feedback helper
 * behind static methods that share module-level state. initialize must run first. It stores the
 * application context, configures the share platforms, resolves the distribution channel from the
 * APK, starts both analytics SDKs and registers push. Later calls read appContext,
 * talkingDataStats and pushService without null checks. Event tracking reads string-array fields
 * by reflection from caller-supplied tracer classes. The share helpers route activity results to
 * UMShareAPI and, in another process, attach toast listeners to share handlers.
 */
package com.dorbedor.radio.umengstatistics;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.dorbedor.radio.feedback.FeedbackHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.handler.UMSSOHandler;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONObject;

/**
 * 对友盟统计/分享/推送的封装
 */
public class UmengManager {

    /**
     * Set by either init method; every later static call that needs a context uses it, so one of
     * them must run first.
     */
    private static Context appContext;
    private static boolean hasNewVersion = false;
    /**
     * Assigned only in initialize; the methods that forward to push throw NullPointerException if
     * they are called before it.
     */
    private static PushService pushService;
    private static TalkingDataStats talkingDataStats;
    /**
     * Cache for getChannel; once it is set, the APK is not scanned again.
     */
    private static String channel = null;

    // 初始化反馈系统
    public static void initInApplicationMainProcess(Application application) {
        // Only feedback is set up here; analytics, share and push stay uninitialised until
        // initialize runs.
        appContext = application.getApplicationContext();
        FeedbackHelper.init(application);
    }

    public static void initialize(Application application, final ValueCallback<String> callback) {
        appContext = application.getApplicationContext();

        UMShareAPI.get(application);

        PlatformConfig.setSinaWeibo(ShareKeys.SINA_APP_KEY, ShareKeys.SINA_APP_SECRET, "http://sns.whalecloud.com");
        PlatformConfig.setWeixin(ShareKeys.WEIXIN_APP_ID, ShareKeys.WEIXIN_APP_SECRET);
        PlatformConfig.setQQZone(ShareKeys.QQ_APP_ID, ShareKeys.QQ_APP_KEY);

        // This local shadows the static channel field, which getChannel fills as a side effect.
        String channel = UmengManager.getChannel(application);
        talkingDataStats = new TalkingDataStats();
        talkingDataStats.init(application, "YOUR_TALKINGDATA_APP_ID", channel); // 统计

        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(application, "YOUR_UMENG_APP_KEY", channel));
        MobclickAgent.setScenarioType(application, MobclickAgent.EScenarioType.E_UM_NORMAL); // 统计start/end用这个
        // Automatic per-activity duration tracking is off, so Umeng page statistics come only from
        // onPageResume and onPagePause.
        MobclickAgent.openActivityDurationTrack(false); // disable 页面统计接口
        pushService = new UmengPushService();
        // Registration needs the resolved channel; the device token arrives later through
        // callback.onNext.
        pushService.register(application, channel, callback, isMainProcess(application));
    }

    /**
     * 通知推送SDK应用已启动
     */
    public static void onActivityCreate(FragmentActivity activity) {
        pushService.onActivityStart(activity);
    }

    /**
     * 组合了 MobclickAgent.onResume(activity) 和 TalkingData 的页面开始统计
     */
    public static void onActivityResume(FragmentActivity activity) {
        MobclickAgent.onResume(activity);

        // The simple class name is used as the page name in both resume and pause, so TalkingData
        // can pair the start and end of the same activity.
        talkingDataStats.onPageStart(activity, activity.getClass().getSimpleName());
    }

    /**
     * 组合了 MobclickAgent.onPause(activity) 和 TalkingData 的页面结束统计
     */
    public static void onActivityPause(FragmentActivity activity) {
        MobclickAgent.onPause(activity);
        talkingDataStats.onPageEnd(activity, activity.getClass().getSimpleName());
    }

    /**
     * UMeng统计
     */
    public static void onPageResume(String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    /**
     * UMeng统计
     */
    public static void onPagePause(String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }

    /**
     * Umeng统计,进程结束前调用.
     */
    public static void killProcess() {
        // Must be called before the process ends, and after an init method has set appContext.
        MobclickAgent.onKillProcess(appContext);
    }

    /**
     * 根据指定Tracer的多个key和value统计事件
     *
     * @param eventId    --事件的id.
     * @param tracerClz  -- 要统计的业务tracer.
     * @param kvPairsStr --与 tracer 的 keys 一一对应的值
     */
    public static void trackEventWithKeys(String eventId, Class tracerClz, String... kvPairsStr) {
        try {
            // Reads a public static String[] field named keys; Field.get ignores its argument for
            // static fields. A missing field or a wrong type is caught below, and no event is
            // sent.
            String[] keys = (String[]) tracerClz.getField("keys").get(tracerClz); //keys
            // With no keys or no values, the event is sent without attributes.
            if (keys.length == 0 || kvPairsStr.length == 0) {
                UmengManager.simpleEvent(eventId);
                return;
            }
            Map<String, String> kvParisMap = new HashMap<>();
            int index = 0;
            // Values are paired with keys by position. For example, keys {a,b} with values (x,y,z)
            // sends {a=x,b=y} and ignores z. With fewer values than keys, the index overflows, the
            // exception is caught, and nothing is sent.
            for (String key : keys) {
                kvParisMap.put(key, kvPairsStr[index]);
                index++;
            }

            MobclickAgent.onEvent(appContext, eventId, kvParisMap);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * 提供一个方法可以根据 event的Id 和 key的下标统计
     *
     * @param value1sIndex eventId 数组的下标
     * @param tracerClass  业务Class
     * @param value2sIndex 各个 valueNs 数组的下标
     */
    public static void trackEventByIndex(int value1sIndex, Class tracerClass, int... value2sIndex) {
        try {
            Field eventIdsField = tracerClass.getField("eventId"); // event ids
            Field keysField = tracerClass.getField("keys"); // keys
            String[] eventIds = (String[]) eventIdsField.get(tracerClass);
            String[] keys = (String[]) keysField.get(tracerClass);
            Map<String, String> kvParisMap = new HashMap<>();
            // Position i pairs keys[i] with an element of the field value(i+1)s. For example,
            // value2sIndex {2,0} maps keys[0] to value1s[2] and keys[1] to value2s[0].
            for (int i = 0; i < value2sIndex.length; i++) {
                Field fieldVal2s = tracerClass.getField("value" + (i + 1) + "s");
                String[] vals = (String[]) fieldVal2s.get(tracerClass);
                kvParisMap.put(keys[i], vals[value2sIndex[i]]);
            }

            // An empty value2sIndex leaves the map empty, so only the event id from
            // eventIds[value1sIndex] is sent.
            if (!kvParisMap.isEmpty()) {
                MobclickAgent.onEvent(appContext, eventIds[value1sIndex], kvParisMap);
            } else {
                MobclickAgent.onEvent(appContext, eventIds[value1sIndex]);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    /**
     * 简单统计
     */
    public static void simpleEvent(String eventId) {
        MobclickAgent.onEvent(appContext, eventId);
    }

    /**
     * 跳转反馈界面
     */
    public static void showFeedback(final Activity activity, String userId, String userJson) {
        FeedbackHelper.openFeedback(activity, userId, userJson);
    }

    public static boolean hasNewVersion() {
        return UmengManager.hasNewVersion;
    }

    /**
     * 设置自定义消息处理
     */
    public static void setMessageHandler(ValueCallback<JSONObject> callback) {
        pushService.setMessageHandler(appContext, callback);
    }

    /**
     * 设置点击通知时的处理
     */
    public static void setNotificationClickHandler(ValueCallback<Map<String, String>> callback) {
        pushService.setNotificationClickListener(appContext, callback);
    }

    /**
     * 处理分享/授权的回调结果
     */
    public static void handleShareResult(int requestCode, int resultCode, Intent data, Activity activity) {
        UMShareAPI shareAPI = UMShareAPI.get(activity);
        shareAPI.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 获取友盟推送设备id
     */
    public static String getRegistrationId(Context context) {
        return pushService.getRegistrationId(context);
    }

    /**
     * 获取第三方账号信息
     */
    public static void fetchPlatformInfo(Activity activity, String uid, final ResultCallback<Map<String, String>, Throwable> callback) {
        // Completion passes the profile map to onNext and errors pass the Throwable to onOther.
        // Cancellation calls onOther with null, so callers tell a cancel from an error by that
        // null.
        UMShareAPI.get(appContext).getPlatformInfo(activity, SHARE_MEDIA.convertToEmun(uid), new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                callback.onNext(map);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                callback.onOther(throwable);
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                callback.onOther(null);
            }
        });
    }

    /**
     * Same as handleShareResult, but UMShareAPI is obtained from the stored application context,
     * so no Activity is needed.
     */
    public static void handleShareResultInApp(int requestCode, int resultCode, Intent data) {
        UMShareAPI shareAPI = UMShareAPI.get(appContext);
        shareAPI.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 本进程还没有 UMShareAPI 实例时创建它,并为各分享 handler 补上结果监听
     */
    public static void shareInMultiProcess(String packageName) {
        // Acts only when the given package is this app's own; for any other package nothing
        // happens.
        if (packageName.equals(appContext.getPackageName())) {
            boolean canShare = true;
            try {
                // Reads, statically, each field declared on UMShareAPI whose type can hold a
                // UMShareAPI; a null one means this process has no shared instance yet.
                for (Field field : UMShareAPI.class.getDeclaredFields()) {
                    field.setAccessible(true);
                    if (field.getType().isAssignableFrom(UMShareAPI.class)) {
                        if (field.get(UMShareAPI.class) == null) {
                            canShare = false;
                            break;
                        }
                    }
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            // With no instance, UMShareAPI.get creates one, and the Sina, WeChat and WeChat Circle
            // handlers then get result listeners. An existing instance is left untouched.
            if (!canShare) {
                UMShareAPI shareAPI = UMShareAPI.get(appContext);

                UMSSOHandler sinaHandler = shareAPI.getHandler(SHARE_MEDIA.SINA);
                injectShareListener(sinaHandler);
                UMSSOHandler weixinHandler = shareAPI.getHandler(SHARE_MEDIA.WEIXIN);
                injectShareListener(weixinHandler);
                UMSSOHandler weixinHandler2 = shareAPI.getHandler(SHARE_MEDIA.WEIXIN_CIRCLE);
                injectShareListener(weixinHandler2);
            }
        }
    }

    /**
     * Looks only at fields declared by the handler's runtime class, not its superclasses, and
     * fills the first listener-typed field that is still null. A field that already holds a
     * listener is kept, and if no such field is null, nothing changes.
     */
    private static void injectShareListener(UMSSOHandler handler) {
        try {
            Field listenerField = null;
            for (Field field : handler.getClass().getDeclaredFields()) {
                field.setAccessible(true);
                if (field.getType().isAssignableFrom(UMShareListener.class)) {
                    Object listener = field.get(handler);
                    if (listener == null) {
                        listenerField = field;
                        break;
                    }
                }
            }
            if (listenerField != null) {
                listenerField.set(handler, new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        // Success and failure show short toasts through the application context;
                        // start and cancel do nothing.
                        Toast.makeText(appContext, "分享成功", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        Toast.makeText(appContext, "分享失败", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {

                    }
                });
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * 从 APK 中 META-INF/channel_ 开头的文件名读取渠道
     *
     * @param context --ApplicationContext
     */
    public static String getChannel(Context context) {
        // Every call ends by setting channel, either to a found value or to the default, so the
        // APK is read at most once per process.
        if (channel != null)
            return channel;
        String sourceDir = context.getApplicationInfo().sourceDir;
        ZipFile channelZipFile = null;
        String fileNameChannel = "";
        try {
            channelZipFile = new ZipFile(sourceDir);
            for (Enumeration<? extends ZipEntry> entries = channelZipFile.entries(); entries.hasMoreElements(); ) {
                ZipEntry zipEntry = entries.nextElement();
                String name = zipEntry.getName();
                // The first matching entry wins; later matches are ignored.
                if (name.startsWith("META-INF/channel_")) {
                    fileNameChannel = name;
                    break;
                }
            }
        } catch (IOException e) {
            // On a read failure, fileNameChannel stays empty and the default channel below is
            // used.
            e.printStackTrace();
        } finally {
            try {
                if (channelZipFile != null) {
                    channelZipFile.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // For example, META-INF/channel_abc splits into [META-INF/channel, abc], and the text
        // after the first underscore, abc, becomes the channel; channel_a_b gives a_b. An empty
        // name, or channel_ with nothing after it, yields one part and falls back to dorbedor.
        String[] split = fileNameChannel.split("_");
        if (split.length < 2) {
            UmengManager.channel = "dorbedor";// 取不到使用看纳音渠道
        } else {
            UmengManager.channel = fileNameChannel.substring(split[0].length() + 1);
        }
        return UmengManager.channel;
    }

    /**
     * True only when a running process has this pid and a name equal to the package name, which is
     * Android's default process name; processes declared under another name get false.
     */
    private static boolean isMainProcess(Context context) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = context.getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }
}
