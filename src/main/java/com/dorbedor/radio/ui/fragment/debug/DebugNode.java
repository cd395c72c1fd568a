/*
 * Route for the debug screen: it names DebugFragment by its full class name, passes an empty
 * bundle, needs no login and opens as a fragment, so bind() has nothing to copy.
 */
package com.dorbedor.radio.ui.fragment.debug;

import android.os.Bundle;

import com.dorbedor.radio.router.RouteNode;

/**
 * 路径节点
 */
public class DebugNode implements RouteNode<DebugFragment> {

    @Override
    public void bind(DebugFragment activity, Bundle bundle) {

    }

    @Override
    public Bundle getBundle() {
        return new Bundle();
    }

    @Override
    public String getName() {
        return "com.dorbedor.radio.ui.fragment.debug.DebugFragment";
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
