/*
 * Full-screen page viewer that loads the url extra into a WebView with zoom, wide viewport and
 * JavaScript enabled, and shows the title extra in the toolbar. Both the back key and the toolbar
 * arrow step back through page history before closing the screen.
 */
package com.dorbedor.radio.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorbedor.radio.R;

public class WebViewActivity extends Activity implements View.OnClickListener {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before setContentView, or Android throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        Toolbar toolBar = (Toolbar) findViewById(R.id.toolbar);
        webView = (WebView) findViewById(R.id.webview);

        //忽略下载请求
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String s, String s2, String s3, String s4, long l) {

            }
        });
        // A plain WebViewClient keeps link clicks inside this WebView instead of handing them to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        String uri = getIntent().getStringExtra("url");
        // When uri is null or empty, nothing is loaded and the toolbar title stays unset.
        if (!TextUtils.isEmpty(uri)) {
            webView.loadUrl(uri);
            toolBar.setTitle(getIntent().getStringExtra("title"));
        }
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setJavaScriptEnabled(true);
        toolBar.setNavigationIcon(R.drawable.selector_btn_back);
        toolBar.setNavigationOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        // The toolbar arrow behaves like the back key: it steps back in the WebView's history and
        // leaves only when there is no earlier page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
