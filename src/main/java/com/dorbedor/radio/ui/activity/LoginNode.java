/*
 * Route node for SignActivity that carries no data: empty bundle, bind does nothing, no login
 * required, and the target is an activity named by class name.
 */
package com.dorbedor.radio.ui.activity;

import android.os.Bundle;

import com.dorbedor.radio.router.RouteNode;

public class LoginNode implements RouteNode<SignActivity> {

    @Override
    public void bind(SignActivity target, Bundle bundle) {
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
        return "com.dorbedor.radio.ui.activity.SignActivity";
    }
}
