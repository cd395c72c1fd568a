package com.dorbedor.radio;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.gson.Gson;

import com.dorbedor.radio.datacontroller.UserDataController;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.core.PushParams;
import com.dorbedor.radio.models.service.IMMusicService;
import com.dorbedor.radio.models.utils.RemoteControlHelper;
import com.dorbedor.radio.receivers.IMRemoteControlEventReceiver;
import com.dorbedor.radio.router.Routers;
import com.dorbedor.radio.ui.activity.debug.BugActivity;
import com.dorbedor.radio.ui.util.ImageHelper;
import com.dorbedor.radio.ui.util.KeyboardUtils;
import com.dorbedor.radio.ui.util.ToastUtils;
import com.dorbedor.radio.umengstatistics.UmengManager;
import com.dorbedor.radio.umengstatistics.ValueCallback;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONObject;

/**
 * The application: starts what the screens rely on before the first of them is created.
 */
public class DorbedorApplication extends Application {

    private static DorbedorApplication instance;
    public static int screenWidth;
    public static int screenHeight;
    public static final Gson GSON = new Gson();
    /** Set by the older main screen from the update check's answer. */
    public static boolean hasUpdate;
    /** The older main screen's "press back again to leave" window. */
    private boolean exitPending;

    public static DorbedorApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public boolean isExitPending() {
        return exitPending;
    }

    public void setExitPending(boolean exitPending) {
        this.exitPending = exitPending;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        // Before anything reads KeyboardUtils.getAppContext() (NotificationHelper does).
        KeyboardUtils.init(this);
        ToastUtils.init(this);
        ImageHelper.init(this);
        Routers.init(this);
        UmengManager.initInApplicationMainProcess(this);
        UmengManager.initialize(this, new ValueCallback<String>() {
            @Override
            public void onNext(String deviceToken) {
                ModelFacade.setDEVICE_TOKEN(deviceToken);
            }
        });
        // A push message's custom payload names what to open (the keys of a notification's extras,
        // as BaseActivity reads them); PushManager receives it as the IM_PUSH_ACTION local broadcast.
        UmengManager.setMessageHandler(new ValueCallback<JSONObject>() {
            @Override
            public void onNext(JSONObject message) {
                LocalBroadcastManager.getInstance(DorbedorApplication.this).sendBroadcast(new Intent(PushParams.KEY_ACTION)
                        .putExtra(PushParams.KEY_SYNC_UID, message.optInt("sync_uid", -1))
                        .putExtra(PushParams.KEY_MID, message.optInt("mid"))
                        .putExtra(PushParams.KEY_UID, message.optInt("uid"))
                        .putExtra(PushParams.KEY_TID, message.optInt("tid"))
                        .putExtra(PushParams.KEY_RADIO_TYPE, message.optString("type"))
                        .putExtra(PushParams.KEY_AID, message.optInt("aid"))
                        .putExtra(PushParams.KEY_PID, message.optInt("pid")));
            }
        });
        // A tapped notification starts the app with the message's extras.
        UmengManager.setNotificationClickHandler(null);
        // Creates the player, runs ModelFacade.init (ModelManager.init) and starts the service.
        IMMusicService.bindSelf(this);
        RemoteControlHelper.init(this, IMRemoteControlEventReceiver.class.getName());
        if (BuildConfig.DEBUG) {
            // A debug build shows a crash's stack trace (BugActivity) in a new process.
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, Throwable e) {
                    StringWriter stackTrace = new StringWriter();
                    e.printStackTrace(new PrintWriter(stackTrace));
                    startActivity(new Intent(DorbedorApplication.this, BugActivity.class)
                            .putExtra("stackTrace", stackTrace.toString())
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            });
        }
    }

    private static UserDataController userDataController;

    /**
     * The older screens' store of the user and gene sets, made on first use.
     */
    public static UserDataController getUserDataController() {
        if (userDataController == null) {
            userDataController = new UserDataController(getAppContext());
        }
        return userDataController;
    }
}
