/*
 * Route entry for SpaceUsageFragment with an empty argument bundle, no login requirement and the
 * fragment's fully qualified class name, which has to stay in step with that class's package and
 * name.
 */
package com.dorbedor.radio.ui.fragment.settings;

import android.os.Bundle;

import com.dorbedor.radio.router.RouteNode;

public class SpaceUsageNode implements RouteNode<SpaceUsageFragment> {
    @Override
    public void bind(SpaceUsageFragment fragment, Bundle bundle) {

    }

    @Override
    public Bundle getBundle() {
        return new Bundle();
    }

    @Override
    public String getName() {
        return "com.dorbedor.radio.ui.fragment.settings.SpaceUsageFragment";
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
