/*
 * Route descriptor for ChooseBrandTypeFragment: it passes no arguments, since the bundle is empty
 * and bind does nothing. It names the fragment by its full class name and marks it as a fragment
 * that needs no login.
 */
package com.dorbedor.radio.ui.fragment.profile;

import android.os.Bundle;

import com.dorbedor.radio.router.RouteNode;

public class ChooseBrandTypeNode implements RouteNode<ChooseBrandTypeFragment> {


    @Override
    public void bind(ChooseBrandTypeFragment target, Bundle bundle) {

    }

    @Override
    public Bundle getBundle() {
        return new Bundle();
    }

    @Override
    public String getName() {
        return "com.dorbedor.radio.ui.fragment.profile.ChooseBrandTypeFragment";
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
