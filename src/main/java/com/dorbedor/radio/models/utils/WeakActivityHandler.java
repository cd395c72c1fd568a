package com.dorbedor.radio.models.utils;

import android.app.Activity;

import com.dorbedor.radio.helper.WeakHandler;

/**
 * A Handler that holds its activity weakly, so queued messages don't keep a closed screen alive.
 * getTarget() is null once the activity is collected.
 */
public class WeakActivityHandler<T extends Activity> extends WeakHandler<T> {

    public WeakActivityHandler(T activity) {
        super(activity);
    }

    public T getTarget() {
        return getOwner();
    }
}
