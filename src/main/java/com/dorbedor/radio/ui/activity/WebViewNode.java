/*
 * Route node that carries a url, a title and a splash flag to WebViewActivity. getBundle writes
 * them under the URL, TITLE and H5_SPLASH keys, and bind reads them back onto the activity's
 * fields. The target is an activity that needs no login.
 */
package com.dorbedor.radio.ui.activity;

import android.os.Bundle;

import com.dorbedor.radio.router.RouteNode;

public class WebViewNode implements RouteNode<WebViewActivity> {

    public static final String URL = "url";
    public static final String TITLE = "title";
    public static final String H5_SPLASH = "h5Splash";
    public String url;
    public String title;
    public boolean h5Splash;

    public WebViewNode(String url, String title, boolean h5Splash) {
        this.url = url;
        this.title = title;
        this.h5Splash = h5Splash;
    }

    public WebViewNode() {

    }

    @Override
    public void bind(WebViewActivity target, Bundle bundle) {
        // getString gives null and getBoolean false for missing keys, so a node made with the
        // no-arg constructor yields a null url and title and no splash.
        target.url = bundle.getString(URL);
        target.title = bundle.getString(TITLE);
        target.h5Splash = bundle.getBoolean(H5_SPLASH);

    }

    @Override
    public String getName() {
        return "com.dorbedor.radio.ui.activity.WebViewActivity";
    }


    @Override
    public boolean needLogin() {
        return false;
    }

    @Override
    public boolean isFragment() {
        return false;
    }

    @Override
    public Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(URL, url);
        bundle.putString(TITLE, title);
        bundle.putBoolean(H5_SPLASH, h5Splash);
        return bundle;
    }
}
