/*
 * Activity for the "WebView" route. It takes url, title and a splash flag by bundle binding, hides
 * the window title and opens WebViewInnerNode through the router. The back key goes first to the
 * WebViewFragment found by tag. Destroying the activity ends the whole process.
 */
package com.dorbedor.radio.ui.activity;

import android.os.Bundle;
import android.view.Window;

import com.dorbedor.radio.R;
import com.dorbedor.radio.router.Routers;
import com.dorbedor.radio.router.annotation.BundleField;
import com.dorbedor.radio.router.annotation.RouteTarget;
import com.dorbedor.radio.ui.fragment.web.WebViewFragment;
import com.dorbedor.radio.ui.fragment.web.WebViewInnerNode;

@RouteTarget(name = "WebView")
public class WebViewActivity extends BaseActivity {

    /**
     * Set by WebViewNode.bind from the "url", "title" and "h5Splash" keys.
     */
    @BundleField
    String url;

    @BundleField
    String title;

    @BundleField
    boolean h5Splash = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestFeature has to come before setContentView, so it runs first.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // Unlike the sibling activities, this opens the inner node on every create, including
        // after recreation.
        Routers.getInstance().open(this, new WebViewInnerNode());
    }

    @Override
    public void onBackPressed() {
        // With an empty fragment back stack, the fragment tagged with WebViewFragment's simple
        // name handles the press first. The activity closes only if that fragment returns false,
        // and if no such fragment is found the press does nothing.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            WebViewFragment webViewFragment = (WebViewFragment) getSupportFragmentManager().
                    findFragmentByTag(WebViewFragment.class.getSimpleName());
            if (webViewFragment != null && !webViewFragment.handleBackPressed()) {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected boolean shouldHandleIntent() {
        return false;
    }

    @Override
    protected void onDestroy() {
        // The app's own process is ended here, so all in-memory state elsewhere in the app goes
        // with it.
        android.os.Process.killProcess(android.os.Process.myPid());
        super.onDestroy();
    }
}
