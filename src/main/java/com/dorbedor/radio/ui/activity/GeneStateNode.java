/*
 * Route node for GeneActivity that carries no data: empty bundle, bind does nothing, no login
 * required, and the target is an activity named by class name.
 */
package com.dorbedor.radio.ui.activity;

import android.os.Bundle;

import com.dorbedor.radio.router.RouteNode;

public class GeneStateNode implements RouteNode<GeneActivity> {

    @Override
    public void bind(GeneActivity target, Bundle bundle) {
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
        return "com.dorbedor.radio.ui.activity.GeneActivity";
    }
}
