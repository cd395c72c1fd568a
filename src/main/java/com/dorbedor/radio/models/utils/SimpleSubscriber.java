package com.dorbedor.radio.models.utils;

import android.util.Log;

import java.io.IOException;

import rx.Subscriber;
import rx.functions.Action1;

/**
 * A Subscriber that needs only the callbacks it uses. Completion is ignored; an IOException goes to
 * {@link #onNetUnusableError(IOException)}, any other error is logged.
 */
public class SimpleSubscriber<T> extends Subscriber<T> {

    private final Action1<T> onNextAction;

    public SimpleSubscriber() {
        this(null);
    }

    public SimpleSubscriber(Action1<T> onNextAction) {
        this.onNextAction = onNextAction;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof IOException) {
            onNetUnusableError((IOException) e);
        } else {
            Log.w("SimpleSubscriber", e);
        }
    }

    /**
     * The request failed for lack of a usable network.
     */
    public void onNetUnusableError(IOException e) {
    }

    @Override
    public void onNext(T t) {
        if (onNextAction != null) {
            onNextAction.call(t);
        }
    }
}
