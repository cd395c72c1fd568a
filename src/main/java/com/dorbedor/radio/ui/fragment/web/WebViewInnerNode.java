/*
 * Carries the web fragment's route arguments. A caller fills url, title and h5Splash. getBundle
 * writes them under keys named like the fragment's fields, and bind copies them back into those
 * fields on WebViewFragment. The route opens as a fragment and needs no login.
 */
package com.dorbedor.radio.ui.fragment.web;

import android.os.Bundle;

import com.dorbedor.radio.router.RouteNode;

public class WebViewInnerNode implements RouteNode<WebViewFragment> {

    public static final String URL = "url";
    public static final String TITLE = "title";
    public static final String H5_SPLASH = "h5Splash";

    public String url;
    public String title;
    public boolean h5Splash;

    @Override
    public boolean isFragment() {
        return true;
    }

    @Override
    public boolean needLogin() {
        return false;
    }

    @Override
    public String getName() {
        return WebViewFragment.class.getName();
    }

    @Override
    public void bind(WebViewFragment fragment, Bundle bundle) {
        // If a key is missing, url and title become null and h5Splash becomes false, so no page
        // loads and no preset title is set.
        fragment.url = bundle.getString(URL);
        fragment.title = bundle.getString(TITLE);
        fragment.h5Splash = bundle.getBoolean(H5_SPLASH);
    }

    @Override
    public Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(URL, url);
        bundle.putString(TITLE,title);
        bundle.putBoolean(H5_SPLASH, h5Splash);
        return bundle;
    }

    public WebViewInnerNode(String url, String title, boolean h5Splash) {
        this.url = url;
        this.title = title;
        this.h5Splash = h5Splash;
    }

    public WebViewInnerNode() {

    }
}
