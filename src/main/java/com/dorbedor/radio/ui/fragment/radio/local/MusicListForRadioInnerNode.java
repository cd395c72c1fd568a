/*
 * Route node that opens LocalRadioFragment for one radio type. getBundle stores radioType under
 * RADIO_TYPE, and bind reads it back into the fragment's type field. getName returns the
 * fragment's fully qualified class name, and the node needs no login and is a fragment.
 */
package com.dorbedor.radio.ui.fragment.radio.local;

import android.os.Bundle;

import com.dorbedor.radio.router.RouteNode;

public class MusicListForRadioInnerNode implements RouteNode<LocalRadioFragment> {

    public static final String RADIO_TYPE = "radioType";

    public int radioType;

    public MusicListForRadioInnerNode(int radioType){
        this.radioType = radioType;
    }

    /**
     * Leaves radioType at 0, which getBundle then writes as is.
     */
    public MusicListForRadioInnerNode(){
    }

    @Override public void bind(LocalRadioFragment t, Bundle bundle) {
        // Bundle.getInt yields 0 when the key is absent.
        t.type = bundle.getInt(RADIO_TYPE);
    }

    @Override public Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt(RADIO_TYPE, radioType);
        return bundle;
    }

    @Override public String getName() {
        return "com.dorbedor.radio.ui.fragment.radio.local.LocalRadioFragment";
    }

    @Override public boolean needLogin() {
        return false;
    }

    @Override public boolean isFragment() {
        return true;
    }

}
