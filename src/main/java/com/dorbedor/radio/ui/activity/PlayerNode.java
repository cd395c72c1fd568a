/*
 * Route node that carries an optional reveal point to PlayerActivity: getBundle stores pointFs
 * under POINT_FS and bind copies it into the activity field.
 */
package com.dorbedor.radio.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dorbedor.radio.router.RouteNode;

public class PlayerNode implements RouteNode<PlayerActivity> {


    public static final String POINT_FS = "pointFs";
    @Nullable
    public int[] pointFs;

    @Override
    public String getName() {
        return "com.dorbedor.radio.ui.activity.PlayerActivity";
    }

    public PlayerNode(@Nullable int[] pointFs) {
        this.pointFs = pointFs;
    }

    public PlayerNode() {
    }

    @Override
    public boolean needLogin() {
        return false;
    }

    @Override
    public Bundle getBundle() {
        Bundle bundle = new Bundle();
        // A null array is stored as null. PlayerActivity then reveals from the FAB corner, as it
        // does for any array whose length is not 2.
        bundle.putIntArray(POINT_FS, pointFs);
        return bundle;
    }

    @Override
    public boolean isFragment() {
        return false;
    }


    @Override
    public void bind(PlayerActivity activity, Bundle bundle) {
        activity.pointFs = bundle.getIntArray(POINT_FS);
    }
}
