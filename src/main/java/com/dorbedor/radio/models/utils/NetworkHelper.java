/*
 * Tracks connectivity in static flags and publishes the active network type as an Rx stream. init
 * registers a receiver for connectivity broadcasts and takes a first reading. Each broadcast
 * re-reads the state through updateNetworkState, and so does each call to isConnected, isWifi or
 * isMobile when ModelManager has a context.
 */
package com.dorbedor.radio.models.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dorbedor.radio.models.cache.ModelManager;

import rx.Observable;

public class NetworkHelper {
    /**
     * 默认有网络连接
     */
    private static boolean isConnected = true;
    private static boolean isWifi = true;
    private static boolean isMobile = false;

    /**
     * A BehaviorSubject, so a new subscriber gets the latest type at once.
     */
    private static rx.subjects.BehaviorSubject<Integer> typeSubject = rx.subjects.BehaviorSubject.create();

    public static int networkState = -1;

    public static Observable<Integer> observeType() {
        return typeSubject.asObservable();

    }

    public static void init(Context context) {
        context.registerReceiver(new NetworkReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        updateNetworkState(context);
    }

    /**
     * Starts at -10, which no reading produces, so the first update always emits.
     */
    private static int lastType = -10;

    static void updateNetworkState(Context context) {
        ConnectivityManager connectMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeInfo = connectMan.getActiveNetworkInfo();
        int type;
        if (activeInfo != null && activeInfo.isConnected()) {
            isConnected = true;
            type = activeInfo.getType();
            // Ethernet counts as wifi.
            isWifi = type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_ETHERNET;
            isMobile = type == ConnectivityManager.TYPE_MOBILE;
        } else {
            // -1 marks "no connected network" in the stream.
            type = -1;
            isConnected = false;
            isWifi = false;
            isMobile = false;
        }
        // Emits only on a change, so a repeated broadcast for the same type is dropped. A change
        // sets networkState from 0 to 1 and leaves other values alone.
        if (lastType != type) {
            if (networkState == 0) networkState = 1;
            lastType = type;
            typeSubject.onNext(type);
        }
    }

    public static boolean isConnected() {
        if (ModelManager.getAppContext() != null) {
            updateNetworkState(ModelManager.getAppContext());
        }
        // Without a context the cached value is returned, and it starts as connected.
        return isConnected;
    }

    public static boolean isWifi() {
        if (ModelManager.getAppContext() != null) {
            updateNetworkState(ModelManager.getAppContext());
        }
        return isWifi;
    }

    public static boolean isMobile() {
        if (ModelManager.getAppContext() != null) {
            updateNetworkState(ModelManager.getAppContext());
        }
        return isMobile;
    }


    public static class NetworkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateNetworkState(context);
        }
    }
}
