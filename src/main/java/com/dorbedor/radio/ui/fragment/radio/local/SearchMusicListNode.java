/*
 * Route node that opens LocalRadioSearchFragment for one radio type. getBundle stores radioType
 * under RADIO_TYPE, and bind copies it into the fragment's radioType, replacing that field's
 * default of 2. getName returns the fragment's fully qualified class name, and the node needs no
 * login and is a fragment.
 */
package com.dorbedor.radio.ui.fragment.radio.local;

import android.os.Bundle;

import com.dorbedor.radio.router.RouteNode;

public class SearchMusicListNode implements RouteNode<LocalRadioSearchFragment> {

    public static final String RADIO_TYPE = "radioType";

    public int radioType;

    public SearchMusicListNode(int radioType){
        this.radioType = radioType;
    }

    /**
     * Leaves radioType at 0, which getBundle then writes as is.
     */
    public SearchMusicListNode(){

    }

    @Override public void bind(LocalRadioSearchFragment t, Bundle bundle) {
        // Bundle.getInt yields 0 when the key is absent, so a bundle without the key still
        // overrides the fragment's default.
        t.radioType = bundle.getInt(RADIO_TYPE);
    }

    @Override public Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt(RADIO_TYPE, radioType);
        return bundle;
    }

    @Override public String getName() {
        return "com.dorbedor.radio.ui.fragment.radio.local.LocalRadioSearchFragment";
    }

    @Override public boolean needLogin() {
        return false;
    }

    @Override public boolean isFragment() {
        return true;
    }

}
