/*
 * Route node that opens MainActivity by class name. It needs no login, is not a fragment, and
 * carries an optional bundle.
 */
package com.dorbedor.radio.ui.activity;

import android.os.Bundle;

import com.dorbedor.radio.router.RouteNode;

public class MainNode implements RouteNode<MainActivity> {
    private Bundle ids;

    public MainNode() {
    }

    /** With what a tapped notification names (BaseActivity.routeIntent opens it). */
    public MainNode(Bundle ids) {
        this.ids = ids;
    }

    @Override
    public Bundle getBundle() {
        // Returns a fresh copy of the stored bundle, or an empty one when none was given, so
        // changes made by the caller never reach the stored bundle.
        return ids == null ? new Bundle() : new Bundle(ids);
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
