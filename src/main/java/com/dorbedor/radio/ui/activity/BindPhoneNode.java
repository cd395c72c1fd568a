/*
 * Route node for BindPhoneActivity that carries no data: bind does nothing, the bundle is empty,
 * no login is required and the target is an activity named by class name.
 */
package com.dorbedor.radio.ui.activity;

import android.os.Bundle;

import com.dorbedor.radio.router.RouteNode;

public class BindPhoneNode implements RouteNode<BindPhoneActivity> {

    @Override
    public void bind(BindPhoneActivity target, Bundle bundle) {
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
    public Bundle getBundle() {
        return new Bundle();
    }

    @Override
    public String getName() {
        return "com.dorbedor.radio.ui.activity.BindPhoneActivity";
    }
}
