/*
 * Route entry for SearchActivity with no parameters: bind does nothing, getBundle returns an empty
 * bundle, and no login is needed.
 */
package com.dorbedor.radio.ui.activity;

import android.os.Bundle;

import com.dorbedor.radio.router.RouteNode;

public class SearchNode implements RouteNode<SearchActivity> {
    @Override
    public void bind(SearchActivity target, Bundle data) {

    }

    @Override
    public Bundle getBundle() {
        return new Bundle();
    }

    @Override
    public String getName() {
        return "com.dorbedor.radio.ui.activity.SearchActivity";
    }

    @Override
    public boolean needLogin() {
        return false;
    }

    @Override
    public boolean isFragment() {
        return false;
    }
}
