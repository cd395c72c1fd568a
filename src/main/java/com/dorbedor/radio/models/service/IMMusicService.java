/*
 * Bound service that hands out a shared static MusicPlayer as its binder and keeps itself in the
 * foreground while music is active. bindSelf must run first: it creates the player and initializes
 * ModelFacade before starting the service, because onCreate subscribes to the player's track and
 * status streams. Those subscriptions and a "stopForeground" broadcast receiver toggle
 * isForeground. onDestroy removes them before releasing ModelManager.
 */
package com.dorbedor.radio.models.service;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.engine.MusicPlayer;
import com.dorbedor.radio.models.cache.ModelManager;
import com.dorbedor.radio.models.model.NMusic;
import com.dorbedor.radio.models.utils.ServiceFlavor;
import com.dorbedor.radio.models.utils.SimpleSubscriber;

/**
 * 指定为前台Service
 */
public class IMMusicService extends Service {
    public static int notificationId = 20148508;

    /**
     * Static so it outlives each service instance; it is created once in bindSelf and reused on
     * later calls.
     */
    private static MusicPlayer player;


    /**
     * Guards against calling startForeground again while already in the foreground.
     */
    private boolean isForeground;
    private BroadcastReceiver stopReceiver;
    private SimpleSubscriber<NMusic> musicSubscriber;
    private SimpleSubscriber<Integer> statusSubscriber;

    @Override
    public void onCreate() {
        super.onCreate();
        // A "stopForeground" broadcast drops foreground and removes the notification. The next
        // non-null track or status 0 (playing) brings it back.
        stopReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                IMMusicService.this.stopForeground(true);
                isForeground = false;
            }
        };
        player.observeMusic().subscribe(musicSubscriber = new SimpleSubscriber<NMusic>() {
            @Override
            public void onNext(NMusic music) {
                super.onNext(music);
                if (music != null && !isForeground) {
                    startForeground(notificationId, new Notification());
                    isForeground = true;
                }
            }
        });
        player.observeStatus().subscribe(statusSubscriber = new SimpleSubscriber<Integer>() {
            @Override
            public void onNext(Integer integer) {
                super.onNext(integer);
                // Status 0 (playing) also promotes the service to foreground.
                if (!isForeground && integer == 0) {
                    startForeground(notificationId, new Notification());
                    isForeground = true;
                }
            }
        });
        registerReceiver(stopReceiver, new IntentFilter("stopForeground"));
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The player itself is the IBinder returned to every client.
        return player;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Not sticky: after killing the service, the system does not recreate it unless new start
        // requests arrive.
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // The receiver and subscriptions are removed before foreground is dropped, so no late
        // event can promote the service again during teardown.
        unregisterReceiver(stopReceiver);
        musicSubscriber.unsubscribe();
        statusSubscriber.unsubscribe();
        stopForeground(true);
        ModelManager.release();
        super.onDestroy();
    }

    public static void bindSelf(Context context) {
        if (player == null) {
            player = new MusicPlayer(context);
        }
        // A package name containing "tv" picks TV before "publicbc" is checked, so a name
        // containing both is TV; every other name is IM.
        ModelFacade.init(context, context.getPackageName().contains("tv") ? ServiceFlavor.TV : context.getPackageName().contains("publicbc") ? ServiceFlavor.PUBLIC_BC : ServiceFlavor.IM, player);

        Intent mIntent = new Intent(context, IMMusicService.class);
        context.startService(mIntent);
    }

}
