/*
 * Route node that opens EditLikeRadioFragment as a fragment without login and carries the local
 * cache count under LOCAL_CACHE_NUM: getBundle writes localCacheNum and bind reads it back into
 * the fragment's field.
 */
package com.dorbedor.radio.ui.fragment.radio.local;

import android.os.Bundle;

import com.dorbedor.radio.router.RouteNode;

public class EditLikeListNode implements RouteNode<EditLikeRadioFragment> {


    @Override
    public void bind(EditLikeRadioFragment editLikeRadioFragment, Bundle bundle) {
        // Bundle.getInt yields 0 for a missing key, so a bundle without LOCAL_CACHE_NUM sets the
        // count to 0, not the -1 the fragment treats as unknown.
        editLikeRadioFragment.localCacheNum = bundle.getInt(LOCAL_CACHE_NUM);
    }

    @Override
    public boolean needLogin() {
        return false;
    }

    @Override
    public boolean isFragment() {
        return true;
    }

    @Override
    public Bundle getBundle() {
        Bundle b = new Bundle();
        b.putInt(LOCAL_CACHE_NUM, localCacheNum);
        return b;
    }

    @Override
    public String getName() {
        return "com.dorbedor.radio.ui.fragment.radio.local.EditLikeRadioFragment";
    }

    public int localCacheNum;

    public EditLikeListNode(int localCacheNum) {
        this.localCacheNum = localCacheNum;
    }

    /**
     * Leaves localCacheNum at 0.
     */
    public EditLikeListNode() {
    }

    public static final String LOCAL_CACHE_NUM = "localCacheNum";
}
