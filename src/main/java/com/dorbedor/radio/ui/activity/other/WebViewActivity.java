/*
 * Hosts a WebView that loads either the URL passed in the intent or, in splash mode, the cached
 * splash URL. It exposes JsBridge as DorbedorJs so page scripts can play music, open other
 * screens, share or close this activity. When a page finishes, a page whose URL contains "baike"
 * gets a cached or bundled script injected behind a loading dialog. Splash pages fade in, and
 * other pages are asked through getShare() for share data, and that reply reveals the top-bar
 * share button. showLoading and hideLoading share loadingShown and loadingStartTime, so the dialog
 * stays up for at least one second.
 */
package com.dorbedor.radio.ui.activity.other;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.inner.NH5Share;
import com.dorbedor.radio.models.model.NMusic;
import com.dorbedor.radio.ui.dialog.LoadingProgress;
import com.dorbedor.radio.ui.util.DialogUtils;
import com.dorbedor.radio.umengstatistics.UmengManager;
import com.dorbedor.radio.umengstatistics.event.WebViewEvent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Collections;

import org.apache.commons.lang3.StringUtils;

import rx.functions.Action1;

public class WebViewActivity extends FragmentActivity {

    @BindView(R.id.web_view)
    protected WebView mWebView;

    @BindView(R.id.top_bar)
    protected RelativeLayout mRlTopBar;
    @BindView(R.id.top_bar_title)
    protected TextView mTvTopBarTitle;
    @BindView(R.id.top_bar_right)
    protected FrameLayout mFLTopBarRight;
    @BindView(R.id.splash_bg)
    protected ViewStub mSplashBg;

    /**
     * Set once in onCreate from the h5_splash extra. The page client, finish() and the bridge read
     * it to choose splash behaviour.
     */
    private boolean isSplashMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must run before setContentView, otherwise Android throws an
        // AndroidRuntimeException.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_webview);
        ButterKnife.bind(this);
        String url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");
        isSplashMode = getIntent().getBooleanExtra("h5_splash", false);
        // In splash mode the intent URL is replaced by the cached splash URL and the top bar is
        // hidden, so any title extra is ignored.
        if (isSplashMode) {
            url = ModelFacade.getContentCacheManager().getSplashUrl();
            mRlTopBar.setVisibility(View.GONE);
            mSplashBg.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(title)) {
            mTvTopBarTitle.setText(title);
        }
        // Page JavaScript reaches the JsBridge methods through the global name DorbedorJs. WebView
        // calls those methods on a background thread, not the UI thread.
        mWebView.addJavascriptInterface(new JsBridge(), "DorbedorJs");
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Identifies the client as mobile Safari on an iPhone instead of the default Android
        // WebView user agent.
        mWebView.getSettings().setUserAgentString(
                "Mozilla/5.0 (iPhone; CPU iPhone OS 8_1 like Mac OS X) AppleWebKit/600.1.4 (KHTML, like Gecko) Version/8.0 Mobile/12B410 Safari/600.1.4");
        // Color 0 is fully transparent, so whatever is laid out behind the WebView shows through.
        mWebView.setBackgroundColor(0);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                String title = view.getTitle();
                // The page title only fills an empty top bar, so a title from the intent takes
                // precedence. Splash mode skips this because the bar is hidden.
                if (!isSplashMode && TextUtils.isEmpty(mTvTopBarTitle.getText()) && !TextUtils.isEmpty(title)) {
                    mTvTopBarTitle.setText(title);
                }
                // Baike pages are hidden before they load (see the end of onCreate). This branch
                // injects the script and then makes the page visible again.
                if (url.contains("baike")) {
                    showLoading("");
                    BufferedReader r = null;
                    // 读js文件
                    try {
                        // A script path from the cache manager takes priority, and the bundled
                        // asset baike.js is the fallback. setUsingBaikeJs(true) marks the cached
                        // file as in use, and it is reset to false after the try block on both
                        // success and IOException.
                        if (ModelFacade.getContentCacheManager().getBaikeJsPath() != null) {
                            ModelFacade.getContentCacheManager().setUsingBaikeJs(true);
                            r = new BufferedReader(new FileReader(new File(ModelFacade.getContentCacheManager().getBaikeJsPath())));
                        } else {
                            r = new BufferedReader(new InputStreamReader(getAssets().open("baike.js")));
                        }

                        String jsText = "";
                        String line;
                        while ((line = r.readLine()) != null) {
                            // Lines containing // are dropped whole because the lines are joined
                            // without newlines, where a line comment would swallow the rest of the
                            // script. Any line with // anywhere, even inside a string, is dropped.
                            if (!line.contains("//")) {
                                jsText += line;
                            }
                        }
                        r.close();
                        // 注入js
                        view.loadUrl("javascript:(function(){" + jsText + "})()");
                        // 延迟显示所有
                        view.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    mWebView.setVisibility(View.VISIBLE);
                                    hideLoading();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 500);
                    } catch (IOException e) {
                        // On a read failure the page is shown at once without the script, after
                        // the reader is closed if it was opened.
                        if (r != null) {
                            try {
                                r.close();
                            } catch (IOException localIOException) {
                            }
                        }
                        mWebView.setVisibility(View.VISIBLE);
                        hideLoading();
                        e.printStackTrace();
                    }
                    ModelFacade.getContentCacheManager().setUsingBaikeJs(false);
                }

                // 如果是闪屏，就需要动画啊
                if (isSplashMode) {
                    // Fades the splash page from 10 % to full opacity over 400 ms, then tells the
                    // cache manager the splash is no longer in use.
                    AlphaAnimation animation = new AlphaAnimation(0.1f, 1f);
                    animation.setDuration(400);
                    mWebView.startAnimation(animation);
                    ModelFacade.getContentCacheManager().setUsingSplash(false);
                } else { // 如果不是闪屏，就需要判断并显示不显示右上角的分享按钮
                    // Calls a getShare() defined by the page. The share button only appears if the
                    // page answers through getShareWithImageWithUrl.
                    mWebView.loadUrl("javascript:getShare();");
                }
            }
        });

        // 加载url
        if (!StringUtils.isEmpty(url)) {
            // 百科的特殊处理
            if (url.contains("baike")) {
                // Kept hidden until onPageFinished has injected the script.
                mWebView.setVisibility(View.GONE);
            }
            mWebView.loadUrl(url);
        }
    }

    private boolean loadingShown;
    private LoadingProgress loadingDialog;

    /**
     * loadingShown makes repeated calls show one dialog. The start time is recorded only when show
     * succeeds, yet a failed show still sets loadingShown.
     */
    private void showLoading(String msg) {
        if (!loadingShown) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingProgress();
            }
            if (!TextUtils.isEmpty(msg)) {
                loadingDialog.setMessage(msg);
            }
            try {
                loadingDialog.show(getSupportFragmentManager(), "");
                loadingStartTime = SystemClock.uptimeMillis();
            } catch (Exception e) {
                e.printStackTrace();
            }
            loadingShown = true;
        }
    }

    private long loadingStartTime = 0;

    /**
     * Delays dismissal so the dialog is visible for at least 1000 ms. For example, a dialog shown
     * 300 ms ago gets a 700 ms delay, and one shown 1000 ms or more ago gets 0. Clearing
     * loadingDialog and loadingShown lets the next showLoading create a fresh dialog. If the
     * dialog was never added, nothing happens.
     */
    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isAdded()) {
            mWebView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // dismissAllowingStateLoss avoids an IllegalStateException if the delayed
                    // dismissal runs after the activity state has been saved.
                    WebViewActivity.this.loadingDialog.dismissAllowingStateLoss();
                    WebViewActivity.this.loadingDialog = null;
                    WebViewActivity.this.loadingShown = false;
                }
            }, (SystemClock.uptimeMillis() - loadingStartTime) >= 1000 ? 0 : (1000 - (SystemClock
                    .uptimeMillis() - loadingStartTime)));
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through the WebView history first and only leaves the activity when there is
        // no earlier page.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The splash exit gets its own animation, and overridePendingTransition must follow finish
        // to apply to this transition.
        if (isSplashMode) {
            overridePendingTransition(0, R.anim.activity_h5_splash_out);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result of a social-login screen to the Umeng SSO handler registered for this
        // request code, if there is one, so share authorization can complete.
        UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.top_bar_back)
    public void onBackClick(View v) {
        onBackPressed();
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.top_bar_right)
    public void onShareClick() {
        // shareInfo stays null until the page calls getShareWithImageWithUrl, and the button only
        // becomes visible through that same call.
        DialogUtils.showH5ShareDialog(getFragmentManager(), shareInfo);
    }

    private NH5Share shareInfo;

    public class JsBridge {

        @JavascriptInterface
        public void playMusicWithFinish(int musicId, final boolean clearPlaylist) {
            ModelFacade.getMusicSettings().fetchMusic(musicId).subscribe(new Action1<NMusic>() {
                @Override
                public void call(NMusic nMusic) {
                    addToPlaylist(nMusic);
                }

                private void addToPlaylist(NMusic musics) {
                    ModelFacade.getPlayer().playMusics(Collections.singletonList(musics));
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {

                }
            });
            if (clearPlaylist) {
                finish();
            }
        }

        @JavascriptInterface
        public void gotoNowWithFinish(int topicId, final boolean clearPlaylist) {
            // Like the other goto methods, this opens another screen through DialogUtils and also
            // closes this activity when the flag is true.
            DialogUtils.gotoNow(WebViewActivity.this, 3, topicId);
            if (clearPlaylist) {
                finish();
            }
        }

        @JavascriptInterface
        public void gotoMusicianWithFinish(int musicianId, boolean clearPlaylist) {
            DialogUtils.gotoMusician(WebViewActivity.this, null, musicianId, false);
            if (clearPlaylist) {
                finish();
            }
        }

        @JavascriptInterface
        public void gotoH5WithFinish(String url, boolean clearPlaylist) {
            DialogUtils.gotoWebView(WebViewActivity.this, url, "");
            // Only links followed from the splash page are tracked, under the first WebViewEvent
            // id.
            if (isSplashMode) {
                UmengManager.trackEventWithKeys(WebViewEvent.eventId[0], WebViewEvent.class);
            }
            if (clearPlaylist) {
                finish();
            }
        }

        /**
         * Named finish so page scripts can call DorbedorJs.finish(). It moves to the UI thread
         * before calling the activity's own finish and tracking the second WebViewEvent id.
         */
        @JavascriptInterface
        public void finish() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WebViewActivity.this.finish();
                    UmengManager.trackEventWithKeys(WebViewEvent.eventId[1], WebViewEvent.class);
                }
            });
        }

        @JavascriptInterface
        public void gotoShareWithImageWithUrl(String text, String image, String url) {
            DialogUtils.showH5ShareDialog(getFragmentManager(), new NH5Share(text, image, url));
        }

        @JavascriptInterface
        public void getShareWithImageWithUrl(String text, String image, String url) {
            // Stores the share data on the bridge thread, then posts the visibility change because
            // views may only be changed on the UI thread.
            shareInfo = new NH5Share(text, image, url);
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    mFLTopBarRight.setVisibility(View.VISIBLE);
                }
            });
        }
    }

}
