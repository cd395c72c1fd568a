/*
 * Describes the route to the user-agreement screen, which SendSMSCode's agreement link opens
 * through Routers: the UsingTerms fragment, with no login needed and an empty bundle.
 */
package com.dorbedor.radio.ui.fragment.oauth;

import android.os.Bundle;

import com.dorbedor.radio.router.RouteNode;

public class UserAgreementNode implements RouteNode<UsingTerms> {
    @Override
    public String getName() {
        // This is the fully qualified class name of UsingTerms, written as a literal string.
        return "com.dorbedor.radio.ui.fragment.oauth.UsingTerms";
    }


    @Override
    public boolean needLogin() {
        return false;
    }

    @Override
    public boolean isFragment() {
        return true;
    }

    /**
     * Nothing is bound, since the terms screen takes no arguments.
     */
    @Override
    public void bind(UsingTerms object, Bundle bundle) {

    }

    @Override
    public Bundle getBundle() {
        return new Bundle();
    }
}
