/*
 * Describes the AffectIntro route for the router. It carries no arguments, since bind does nothing
 * and getBundle returns a new empty Bundle. It names AffectIntroFragment by class name, needs no
 * login and reports the target as a fragment.
 */
package com.dorbedor.radio.ui.fragment.radio;

import android.os.Bundle;

import com.dorbedor.radio.router.RouteNode;

public class AffectIntroNode implements RouteNode<AffectIntroFragment> {
    @Override
    public void bind(AffectIntroFragment target, Bundle bundle) {

    }

    @Override
    public Bundle getBundle() {
        return new Bundle();
    }

    @Override
    public String getName() {
        return AffectIntroFragment.class.getName();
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
