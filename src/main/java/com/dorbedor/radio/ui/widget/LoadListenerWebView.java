package com.dorbedor.radio.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * WebView that remembers whether its page has finished loading, in loaded, so a recycled row
 * does not request the page again.
 */
public class LoadListenerWebView extends WebView {

    public boolean loaded;

    public LoadListenerWebView(Context context) {
        super(context);
        init();
    }

    public LoadListenerWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The progress callback is used because callers install their own WebViewClient.
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress >= 100) {
                    loaded = true;
                }
            }
        });
    }
}
