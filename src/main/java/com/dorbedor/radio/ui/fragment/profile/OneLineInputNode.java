/*
 * Route descriptor for the one-line input screen. It stores sourceFrom in a Bundle under
 * "sourceFrom", and bind copies that value back onto the fragment. The target is a fragment,
 * opened without login and named by its fully qualified class name.
 */
package com.dorbedor.radio.ui.fragment.profile;

import android.os.Bundle;

import com.dorbedor.radio.router.RouteNode;

public class OneLineInputNode implements RouteNode<OneLineInputFragment> {
    public static final String SOURCE_FROM = "sourceFrom";

    public int sourceFrom;

    public OneLineInputNode(int sourceFrom) {
        this.sourceFrom = sourceFrom;
    }

    /**
     * Leaves sourceFrom at 0, which matches none of the fragment's TYPE_ constants.
     */
    public OneLineInputNode() {
    }

    @Override
    public void bind(OneLineInputFragment instance, Bundle bundle) {
        // getInt gives 0 when the key is missing.
        instance.sourceFrom = bundle.getInt(SOURCE_FROM);
    }

    @Override
    public Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt(SOURCE_FROM, sourceFrom);
        return bundle;
    }

    @Override
    public String getName() {
        return "com.dorbedor.radio.ui.fragment.profile.OneLineInputFragment";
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
