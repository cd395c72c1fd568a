/*
 * Route description for the intro screen. It names the activity class by a string, passes an empty
 * bundle, needs no login, is not a fragment and binds nothing.
 */
package com.dorbedor.radio.ui.activity.other;

import android.os.Bundle;

import com.dorbedor.radio.router.RouteNode;

public class WelcomeNode implements RouteNode<WelcomeActivity> {
    @Override
    public String getName() {
        return "com.dorbedor.radio.ui.activity.other.WelcomeActivity";
    }

    @Override
    public Bundle getBundle() {
        return new Bundle();
    }

    @Override
    public boolean needLogin() {
        return false;
    }

    @Override
    public boolean isFragment() {
        return false;
    }

    @Override
    public void bind(WelcomeActivity activity, Bundle args) {
    }
}
