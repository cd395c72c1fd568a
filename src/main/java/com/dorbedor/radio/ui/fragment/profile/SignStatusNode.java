/*
 * Route descriptor for the sign-status screen. It carries no arguments: getBundle returns an empty
 * Bundle and bind does nothing. The target is a fragment, opened without login and named by its
 * fully qualified class name.
 */
package com.dorbedor.radio.ui.fragment.profile;

import android.os.Bundle;

import com.dorbedor.radio.router.RouteNode;

public class SignStatusNode implements RouteNode<SignStatusFragment> {
    @Override
    public void bind(SignStatusFragment instance, Bundle bundle) {

    }

    @Override
    public Bundle getBundle() {
        return new Bundle();
    }

    @Override
    public String getName() {
        return "com.dorbedor.radio.ui.fragment.profile.SignStatusFragment";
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
