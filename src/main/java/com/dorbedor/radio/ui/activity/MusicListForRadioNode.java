/*
 * Route node that carries one int, radioType, to LocalRadioActivity: getBundle stores it under
 * RADIO_TYPE and bind copies it into the activity's sourceType field. No login is needed.
 */
package com.dorbedor.radio.ui.activity;

import android.os.Bundle;

import com.dorbedor.radio.router.RouteNode;

public class MusicListForRadioNode implements RouteNode<LocalRadioActivity> {

    public static final String RADIO_TYPE = "radioType";
    public int radioType;

    public MusicListForRadioNode(int radioType) {
        this.radioType = radioType;
    }

    public MusicListForRadioNode() {
    }

    @Override
    public String getName() {
        return "com.dorbedor.radio.ui.activity.LocalRadioActivity";
    }

    @Override
    public boolean needLogin() {
        return false;
    }

    @Override
    public Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt(RADIO_TYPE,radioType);
        return bundle;
    }

    @Override
    public boolean isFragment() {
        return false;
    }

    @Override
    public void bind(LocalRadioActivity activity, Bundle bundle) {
        // A bundle without the key reads as 0, which is also the value the no-arg constructor
        // leaves in radioType.
        activity.sourceType = bundle.getInt(RADIO_TYPE);
    }
}
