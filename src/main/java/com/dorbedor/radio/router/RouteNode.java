package com.dorbedor.radio.router;

import android.os.Bundle;

/**
 * A route to a screen: an Activity or a Fragment (T) named by its fully qualified class name.
 * The node builds the arguments of the screen and copies them back into the screen's fields.
 */
public interface RouteNode<T> {

    /** The arguments of the screen: an activity's extras or a fragment's arguments. */
    Bundle getBundle();

    /** The fully qualified class name of the target screen. */
    String getName();

    /** Copies the arguments into the target's fields. */
    void bind(T target, Bundle bundle);

    /** The target opens only for a signed-in user; others see the login route first. */
    boolean needLogin();

    /** True for a Fragment target, false for an Activity. */
    boolean isFragment();
}
