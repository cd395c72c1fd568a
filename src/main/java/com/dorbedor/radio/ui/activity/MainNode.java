package com.dorbedor.radio.ui.activity;

import android.os.Bundle;

import com.dorbedor.radio.router.RouteNode;

/**
 * Route to MainActivity: getName must match the activity's full class name, and with no arguments
 * bind does nothing.
 */
public class MainNode implements RouteNode<MainActivity> {
    @Override
    public Bundle getBundle() {
        return new Bundle();
    }

    @Override
    public String getName() {
        return "com.dorbedor.radio.ui.activity.MainActivity";
    }

    @Override
    public void bind(MainActivity target, Bundle bundle) {
        
    }

    @Override
    public boolean needLogin() {
        return false;
    }

    @Override
    public boolean isFragment() {
        return false;
    }
}
