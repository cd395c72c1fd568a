/*
 * Tells the router to open IngRadioRuleFragment as a fragment that needs no login, with an empty
 * argument bundle and a bind step that sets nothing on the fragment.
 */
package com.dorbedor.radio.ui.fragment.radio.detail;

import android.os.Bundle;

import com.dorbedor.radio.router.RouteNode;

public class IngRuleNode implements RouteNode<IngRadioRuleFragment> {

    @Override
    public void bind(IngRadioRuleFragment fragment, Bundle bundle) {

    }

    @Override
    public Bundle getBundle() {
        return new Bundle();
    }

    @Override
    public String getName() {
        return IngRadioRuleFragment.class.getName();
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
