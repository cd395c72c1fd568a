/*
 * Route node that opens PlayerLandscapeActivity with no arguments and no login: the bundle is
 * empty and bind copies nothing. PlayerActivity builds it when the screen is in landscape or turns
 * to it.
 */
package com.dorbedor.radio.ui.activity;

import android.os.Bundle;

import com.dorbedor.radio.router.RouteNode;

public class PlayerLandNode implements RouteNode<PlayerLandscapeActivity> {

    @Override
    public String getName() {
        return "com.dorbedor.radio.ui.activity.PlayerLandscapeActivity";
    }

    public PlayerLandNode() {
    }

    @Override
    public boolean needLogin() {
        return false;
    }

    @Override
    public Bundle getBundle() {
        return new Bundle();
    }

    @Override
    public boolean isFragment() {
        return false;
    }


    @Override
    public void bind(PlayerLandscapeActivity activity, Bundle bundle) {
    }
}
