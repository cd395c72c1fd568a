/*
 * Shows a web page in a fragment, with a top bar whose title follows the page and a share button.
 * Route arguments supply the URL, title and a splash flag. onViewCreated configures the WebView,
 * exposes a JsBridge to page script under the name DorbedorJs, and starts loading. Its
 * WebViewClient decides which links stay in the view, injects a script into pages whose URL
 * contains "baike", and drops the loading view when a page finishes. Page script can open app
 * screens, finish the activity, or supply share data that onShareClick prefers when that data's
 * URL matches the current page.
 */
package com.dorbedor.radio.ui.fragment.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.model.NShare;
import com.dorbedor.radio.models.utils.PreferenceUtils;
import com.dorbedor.radio.router.Routers;
import com.dorbedor.radio.router.annotation.BundleField;
import com.dorbedor.radio.router.annotation.RouteTarget;
import com.dorbedor.radio.ui.activity.MainNode;
import com.dorbedor.radio.ui.activity.MusicianNode;
import com.dorbedor.radio.ui.activity.PlaylistDetailNode;
import com.dorbedor.radio.ui.activity.RadioDetailNode;
import com.dorbedor.radio.ui.activity.ShowDetailNode;
import com.dorbedor.radio.ui.activity.WebViewAlternateNode;
import com.dorbedor.radio.ui.fragment.BaseFragment;
import com.dorbedor.radio.ui.fragment.popmenu.ShareNode;
import com.dorbedor.radio.ui.widget.TintImageView;
import com.dorbedor.radio.umengstatistics.UmengManager;
import com.dorbedor.radio.umengstatistics.event.WebViewEvent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;

@RouteTarget(name = "WebViewInner")
public class WebViewFragment extends BaseFragment {

    @BindView(R.id.top_bar)
    protected RelativeLayout mRlTopBar;

    @BindView(R.id.top_bar_title)
    protected TextView mTvTopBarTitle;

    @BindView(R.id.top_bar_right_option)
    protected FrameLayout mFLTopBarRight;

    @BindView(R.id.top_bar_right_option_ic)
    protected TintImageView mTIVShare;

    @BindView(R.id.splash_bg)
    protected ViewStub mSplashBg;

    @BindView(R.id.web_view)
    protected WebView mWebView;

    @BindView(R.id.loading)
    protected View mLoading;

    @BindView(R.id.web_root)
    protected FrameLayout mWebRoot;

    /**
     * Filled from the route bundle by WebViewInnerNode.bind; in splash mode onViewCreated replaces
     * it with a local index path.
     */
    @BundleField
    String url;

    @BundleField
    String title;
    /**
     * When true, the page is the splash index: the top bar is hidden, gestures are off, no loading
     * view appears, and the page fades in instead of being asked for share data.
     */
    @BundleField
    boolean h5Splash = false;
    /**
     * Share data pushed by page script. It is used only while its URL equals the view's current
     * URL.
     */
    private NShare jsShare;
    private NShare currentShare;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_web_view;
    }

    @Override
    protected boolean isGestureEnabled() {
        return !h5Splash;
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The loading view starts detached. It is added back only when a non-splash URL starts
        // loading, and onPageFinished removes it again.
        mWebRoot.removeView(mLoading);
        PreferenceUtils.init(getActivity());

        if (h5Splash) {
            // The splash page comes from a path that ModelFacade gives, not from the bundle.
            // Making the ViewStub visible inflates its layout.
            url = ModelFacade.getH5SplashIndexPath();
            mRlTopBar.setVisibility(View.GONE);
            mSplashBg.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(title)) {
            mTvTopBarTitle.setText(title);
        }

        mTIVShare.setImageResource(R.drawable.ic_action_share);
        mFLTopBarRight.setVisibility(View.VISIBLE);
        // Page script reaches JsBridge through the global name DorbedorJs, and it can only call it
        // because JavaScript is enabled below.
        mWebView.addJavascriptInterface(new JsBridge(), "DorbedorJs");
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // Zero is a fully transparent color, so views behind the WebView show through wherever the
        // page draws nothing.
        mWebView.setBackgroundColor(0);
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels that load instead of letting it go on.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A URL whose lowercase form starts with http stays in the WebView. One starting
                // with itms-appss is consumed with no action. Any other scheme goes to the system
                // as an ACTION_VIEW intent, and if no app handles it the error is only logged.
                // Returning true stops the WebView from loading the URL itself.
                String lowerUrl = url.toLowerCase();
                //http 开头的交给 WebView 继续加载
                if (!TextUtils.isEmpty(lowerUrl) && (lowerUrl.startsWith("http") || lowerUrl.startsWith("https")))
                    return super.shouldOverrideUrlLoading(view, url);
                else if (!lowerUrl.startsWith("itms-appss")) {
                    // 其他 scheme 交给系统处理
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // After unbind this field is null, so a page that finishes once the views are gone
                // is ignored.
                if (mTvTopBarTitle != null) {
                    if (!h5Splash) {
                        mTvTopBarTitle.setText(view.getTitle());
                    }
                    //百科页面需要注入 JS 特殊处理
                    if ((url.contains("baike"))) {
                        // The script is read from the external path ModelFacade returns if there
                        // is one, and otherwise from the bundled baike.js asset.
                        BufferedReader reader = null;
                        try {
                            String jsPath;
                            if ((jsPath = ModelFacade.getBaikeJsPath()) != null) {//外部 js 文件路径
                                sendActionBroadcast("use_baike_js");

                                reader = new BufferedReader(new FileReader(new File(jsPath)));
                            } else {
                                reader = new BufferedReader(new InputStreamReader(getActivity().getAssets().open("baike.js")));
                            }
                            // Lines are joined with no separator, and any line containing // is
                            // dropped whole. The result is one line, wrapped in an anonymous
                            // function and run through a javascript: URL.
                            String jsString = "";
                            String line;
                            while ((line = reader.readLine()) != null) {
                                if (!line.contains("//")) {//忽略注释
                                    jsString += line;
                                }
                            }
                            reader.close();
                            view.loadUrl("javascript:(function(){" + jsString + "})()");
                            // A baike page is hidden before it loads and is shown half a second
                            // after the script is injected. If reading the script fails, the page
                            // is shown at once.
                            view.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    try {
                                        mWebView.setVisibility(View.VISIBLE);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, 500);
                        } catch (IOException e) {
                            if (reader != null) {
                                try {
                                    reader.close();
                                } catch (IOException e1) {
                                }
                            }
                            mWebView.setVisibility(View.VISIBLE);
                            e.printStackTrace();
                        }
                        sendActionBroadcast("use_baike_js");

                    }
                    // Splash pages fade from 10% to full opacity over 400 ms. Other pages have
                    // their getShare function called, and the loading view is removed if the
                    // fragment still has a view.
                    if (h5Splash) {
                        AlphaAnimation animation = new AlphaAnimation(0.1F, 1F);
                        animation.setDuration(400);
                        mWebView.startAnimation(animation);
                        sendActionBroadcast("use_splash");
                    } else {
                        mWebView.loadUrl("javascript:getShare();");
                        if (getView() != null) {
                            mWebRoot.removeView(mLoading);
                        }
                    }
                }
            }
        });

        if (!TextUtils.isEmpty(url)) {
            if (url.contains("baike")) {
                // Baike pages stay hidden until onPageFinished has injected their script.
                mWebView.setVisibility(View.GONE);
            }
            mWebView.loadUrl(url);
            // The loading view is shown only for non-splash pages.
            if (!h5Splash)
                mWebRoot.addView(mLoading);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The WebView's pause and resume follow the fragment's lifecycle; the null check covers
        // calls made while the views are unbound.
        if (mWebView != null)
            mWebView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWebView != null)
            mWebView.onPause();
    }

    @OnClick(R.id.top_bar_right_option)
    public void onShareClick() {
        // An empty title becomes a single space. For example, if a page at X gave share data for
        // X, that data is shared. After the user moves on to Y, the stored data no longer matches,
        // so the page title and Y are shared instead.
        String content = TextUtils.isEmpty(mTvTopBarTitle.getText()) ? " " : mTvTopBarTitle.getText() + "";
        currentShare = new NShare(content, null, mWebView.getUrl(), null);

        if ((jsShare != null)
                &&
                jsShare.url.equals(currentShare.url)) {
            Routers.getInstance().open(new ShareNode(6, jsShare));
        } else {
            Routers.getInstance().open(new ShareNode(6, currentShare));
        }
    }

    /**
     * Returns true only when the WebView had history and went back; false leaves the back press to
     * the caller.
     */
    public boolean handleBackPressed() {
        boolean result = false;
        if (mWebView != null) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
                result = true;
            }
        }
        return result;
    }

    /**
     * Sends a broadcast that carries only the action; nothing is sent once the fragment has no
     * activity.
     */
    private void sendActionBroadcast(String action) {
        Intent intent = new Intent(action);
        if (getActivity() != null)
            getActivity().sendBroadcast(intent);
    }

    /**
     * Page script calls these methods on a WebView background thread, so finish switches to the UI
     * thread before ending the activity. Whenever a shouldFinish flag is true, the activity is
     * closed after the action.
     */
    public class JsBridge {

        @JavascriptInterface
        public void playMusicWithFinish(int id, boolean shouldFinish) {
            // Playback is requested by a broadcast with the id under "data", not through the
            // router.
            Intent intent = new Intent("play_music_action");
            intent.putExtra("data", id);
            if (getActivity() != null) {
                getActivity().sendBroadcast(intent);
            }
            if (shouldFinish)
                finish();
        }

        @JavascriptInterface
        public void gotoNowWithFinish(int id, boolean shouldFinish) {
            Routers.getInstance().open(new RadioDetailNode(3, id, false,false));
            if (shouldFinish)
                finish();
        }

        @JavascriptInterface
        public void gotoMusicianWithFinish(int id, boolean shouldFinish) {
            Routers.getInstance().open(new MusicianNode(false, null, null, id));
            if (shouldFinish)
                finish();
        }

        @JavascriptInterface
        public void gotoH5WithFinish(String url, boolean shouldFinish) {
            Routers.getInstance().open(new WebViewAlternateNode(url, "", false));
            // Logs analytics event index 0 only when this link is followed from the splash page.
            if (h5Splash)
                UmengManager.trackEventByIndex(0, WebViewEvent.class, new int[0]);

            if (shouldFinish)
                finish();
        }

        @JavascriptInterface
        public void finish() {
            final Activity activity = getActivity();
            if (activity == null)
                return;
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // The activity is checked again on the UI thread, because the fragment may
                    // have been detached between posting this and running it.
                    if (getActivity() != null) {
                        getActivity().finish();
                        UmengManager.trackEventByIndex(1, WebViewEvent.class, new int[0]);
                    }
                }
            });
        }

        @JavascriptInterface
        public void gotoShareWithImageWithUrlWithContent(String title, String imgUrl, String url,
                String content) {
            // Opens sharing at once with the page's data, whereas
            // getShareWithImageWithUrlWithContent only stores it.
            Routers.getInstance().open(new ShareNode(6, new NShare(title, imgUrl, url, content)));
        }

        @JavascriptInterface
        public void getShareWithImageWithUrlWithContent(String title, String imgUrl, String url,
                String content) {
            // Only stored here; onShareClick uses it later if its URL matches the current page.
            jsShare = new NShare(title,imgUrl,url,content);
        }
        @JavascriptInterface
        public void gotoPlaylistWithFinish(int id, boolean shouldFinish) {
            Routers.getInstance().open(new PlaylistDetailNode(null, false, id));
            if (shouldFinish)
                finish();
        }

        @JavascriptInterface
        public void gotoShowWithFinish(int id, boolean shouldFinish) {
            Routers.getInstance().open(new ShowDetailNode(null, id));
            if (shouldFinish)
                finish();
        }

        @JavascriptInterface
        public void gotoRoot() {
            Routers.getInstance().open(new MainNode());
        }
    }
}
