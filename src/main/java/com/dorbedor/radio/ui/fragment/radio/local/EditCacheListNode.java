/*
 * Route node for EditCacheRadioFragment: it binds nothing, needs no login, opens as a fragment
 * with an empty Bundle, and names its target by the fragment's fully qualified class name.
 */
package com.dorbedor.radio.ui.fragment.radio.local;

import android.os.Bundle;

import com.dorbedor.radio.router.RouteNode;

public class EditCacheListNode implements RouteNode<EditCacheRadioFragment> {
    @Override
    public void bind(EditCacheRadioFragment editCacheRadioFragment, Bundle bundle) {

    }

    @Override
    public boolean needLogin() {
        return false;
    }

    @Override
    public boolean isFragment() {
        return true;
    }

    @Override
    public Bundle getBundle() {
        return new Bundle();
    }

    @Override
    public String getName() {
        return "com.dorbedor.radio.ui.fragment.radio.local.EditCacheRadioFragment";
    }
}
