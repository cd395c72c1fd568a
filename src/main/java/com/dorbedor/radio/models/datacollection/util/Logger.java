/*
 * Routes debug text through a PublishSubject to Log.d under one tag, with a single on/off switch
 * set in init. Before init, or while logging is disabled, every message is dropped.
 */
package com.dorbedor.radio.models.datacollection.util;

import android.util.Log;

import rx.functions.Action1;
import rx.subjects.PublishSubject;

/**
 * Logs are emitted through a subject, and a high-level switch
 * is used to disable all logs
 */
public class Logger {
    private static final String TAG = "IMDataCollection";

    private static boolean enabled = false;

    private static PublishSubject<String> logSubject = PublishSubject.create();

    public static void init(boolean enableLog) {
        enabled = enableLog;
        // Each message reaches Log.d on the thread that called debug, because the subject uses no
        // scheduler.
        logSubject.subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                Log.d(TAG, s);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // skip
            }
        });
    }

    public static void debug(String message) {
        if(enabled) logSubject.onNext(message);
    }

    public static void error(String message) {
        // Errors share the debug path, so they print at debug level and are dropped when logging
        // is off.
        debug(message);
    }
}
