/*
 * Route descriptor for MultiLineInputFragment that carries the editing mode as an int under
 * "sourceFrom" and writes it into the fragment's field in bind.
 */
package com.dorbedor.radio.ui.fragment.profile;

import android.os.Bundle;

import com.dorbedor.radio.router.RouteNode;

public class MultiLineInputNode implements RouteNode<MultiLineInputFragment> {

    public static final String SOURCE_FROM = "sourceFrom";
    public int sourceFrom;

    public MultiLineInputNode(int sourceFrom) {
        this.sourceFrom = sourceFrom;
    }

    public MultiLineInputNode() {
    }

    @Override
    public void bind(MultiLineInputFragment target, Bundle bundle) {
        // A missing key reads as 0, as does the no-arg constructor's value, and the fragment
        // treats 0 as neither brief nor device list.
        target.sourceFrom = bundle.getInt(SOURCE_FROM);
    }

    @Override
    public Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt(SOURCE_FROM,sourceFrom);
        return bundle;
    }

    @Override
    public String getName() {
        return "com.dorbedor.radio.ui.fragment.profile.MultiLineInputFragment";
    }

    @Override
    public boolean needLogin() {
        return false;
    }

    @Override
    public boolean isFragment() {
        return true;
    }
}
