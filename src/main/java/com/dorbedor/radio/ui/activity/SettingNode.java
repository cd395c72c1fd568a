/*
 * Argument-free route node for SettingsActivity. It gives the router a fresh empty bundle and
 * binds nothing. It names the target by its fully qualified class name and marks it as an activity
 * that needs no login.
 */
package com.dorbedor.radio.ui.activity;

import android.os.Bundle;

import com.dorbedor.radio.router.RouteNode;

public class SettingNode implements RouteNode<SettingsActivity> {

    public SettingNode() {

    }

    @Override
    public Bundle getBundle() {
        return new Bundle();
    }

    @Override
    public void bind(SettingsActivity target, Bundle bundle) {

    }

    @Override
    public String getName() {
        return "com.dorbedor.radio.ui.activity.SettingsActivity";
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
