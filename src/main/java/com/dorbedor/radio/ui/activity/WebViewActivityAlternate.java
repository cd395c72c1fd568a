/*
 * Subclass of WebViewActivity for the "WebViewAlternate" route. It keeps the parent's behaviour
 * and adds a second set of bound fields.
 */
package com.dorbedor.radio.ui.activity;

import com.dorbedor.radio.router.annotation.BundleField;
import com.dorbedor.radio.router.annotation.RouteTarget;

@RouteTarget(name = "WebViewAlternate")
public class WebViewActivityAlternate extends WebViewActivity {

    @BundleField
    String url2;

    @BundleField
    String title2;

    @BundleField
    boolean h5Splash2 = false;
}
