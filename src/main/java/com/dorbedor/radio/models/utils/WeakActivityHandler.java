package com.dorbedor.radio.models.utils;

import android.app.Activity;
import android.os.Handler;

import java.lang.ref.WeakReference;

/**
 * A Handler that holds its activity weakly, so queued messages don't keep a closed screen alive.
 * getTarget() is null once the activity is collected.
 */
public class WeakActivityHandler<T extends Activity> extends Handler {
    private final WeakReference<T> target;

    public WeakActivityHandler(T activity) {
        target = new WeakReference<>(activity);
    }

    public T getTarget() {
        return target.get();
    }
}
