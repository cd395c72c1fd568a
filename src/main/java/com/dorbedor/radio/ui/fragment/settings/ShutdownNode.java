/*
 * Route entry for ShutDownFragment: it passes no arguments, needs no login, and names the fragment
 * by its fully qualified class name, which must stay in step if that class is moved or renamed.
 */
package com.dorbedor.radio.ui.fragment.settings;

import android.os.Bundle;

import com.dorbedor.radio.router.RouteNode;

public class ShutdownNode implements RouteNode<ShutDownFragment> {
    @Override
    public void bind(ShutDownFragment fragment, Bundle bundle) {

    }

    @Override
    public Bundle getBundle() {
        return new Bundle();
    }

    @Override
    public String getName() {
        return "com.dorbedor.radio.ui.fragment.settings.ShutDownFragment";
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
