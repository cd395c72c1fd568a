package com.dorbedor.radio.ui.activity;

import android.os.Bundle;

import com.dorbedor.radio.router.RouteNode;

/**
 * Route node for WebViewActivityAlternate. getBundle stores url, title and h5Splash under the same
 * key strings WebViewNode uses, and bind reads those keys into the subclass's own url2, title2 and
 * h5Splash2 fields. The no-arg constructor gives null strings and false.
 */
public class WebViewAlternateNode implements RouteNode<WebViewActivityAlternate> {

    public static final String URL = "url";
    public static final String TITLE = "title";
    public static final String H5_SPLASH = "h5Splash";
    public String url;
    public String title;
    public boolean h5Splash;

    public WebViewAlternateNode(String url, String title, boolean h5Splash) {
        this.url = url;
        this.title = title;
        this.h5Splash = h5Splash;
    }

    public WebViewAlternateNode() {

    }


    @Override
    public void bind(WebViewActivityAlternate target, Bundle bundle) {
        // Only the subclass fields receive values here. The inherited url, title and h5Splash keep
        // their initial values unless something else sets them.
        target.url2 = bundle.getString(URL);
        target.title2 = bundle.getString(TITLE);
        // A missing key gives false.
        target.h5Splash2 = bundle.getBoolean(H5_SPLASH);
    }

    @Override
    public String getName() {
        return "com.dorbedor.radio.ui.activity.WebViewActivityAlternate";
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
