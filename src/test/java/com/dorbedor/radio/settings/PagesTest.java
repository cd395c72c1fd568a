/*
 * Drives the in-app web screen under Robolectric, where no page really loads: a banner row in
 * Settings opens a web page, the test fires the WebViewClient's page-finished callback by hand,
 * then calls the DorbedorJs bridge object directly and checks that playback, sharing and the
 * opening of app screens follow. Most navigation checks read Robolectric's record of started
 * activities, so each check must come straight after the call that caused its start. A second test
 * taps the menu's influence figure. A third kills a thread with an uncaught exception and inspects
 * the crash screen's coloured stack trace. The webView helper finds the page inside the fragment
 * stack, not the WebView in the activity's own layout.
 */
package com.dorbedor.radio.settings;

import static com.dorbedor.radio.settings.Settings.lastToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.dorbedor.radio.App;
import com.dorbedor.radio.R;
import com.dorbedor.radio.ServerApp;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.ui.activity.MainActivity;
import com.dorbedor.radio.ui.activity.MusicianActivity;
import com.dorbedor.radio.ui.activity.PlaylistDetailActivity;
import com.dorbedor.radio.ui.activity.RadioDetailActivity;
import com.dorbedor.radio.ui.activity.ShowDetailActivity;
import com.dorbedor.radio.ui.activity.WebViewActivityAlternate;
import com.dorbedor.radio.ui.fragment.web.WebViewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowWebView;

/**
 * The in-app web pages (what they load, what their pages call through the
 * DorbedorJs bridge), a static info page, and the crash screen.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class PagesTest {

    /**
     * Walks the whole bridge from one banner page; the screens started along the way are read back
     * one by one, in the order they were started.
     */
    @Test
    public void bannerPageLoadsAndItsBridgePlaysSharesAndOpensScreens() throws Exception {
        Activity settings = Settings.open();
        App.click(settings, R.id.dorbedor_banner);
        RecyclerView list = settings.findViewById(R.id.recycler_view);
        // The banner list fills in the background, so the test waits for at least two rows before
        // it taps the first.
        App.waitFor(() -> list.getChildCount() > 1);
        list.getChildAt(0).findViewById(R.id.main_body_bg).performClick();
        Activity web = App.followStarted();
        String url = App.server().baseUrl() + "/h5/banner/702";
        // The shadow records the last URL handed to the WebView and the client and bridge
        // registered on it, which stand in for a real page load.
        ShadowWebView page = shadowOf(webView(web));
        assertEquals(url, page.getLastLoadedUrl());
        assertNotNull(web.findViewById(R.id.loading));
        // When the page has loaded, the loading sign goes and the page is asked for its share.
        page.getWebViewClient().onPageFinished(webView(web), url);
        assertNull(web.findViewById(R.id.loading));
        // The share lookup goes out as a javascript: URL, so it shows up as the last loaded URL
        // rather than as a bridge call.
        assertEquals("javascript:getShare();", page.getLastLoadedUrl());

        // The bridge is fetched under the name the page script uses; from here on its methods are
        // called directly, as the page would call them.
        WebViewFragment.JsBridge js = (WebViewFragment.JsBridge) page.getJavascriptInterface("DorbedorJs");
        // The second argument, the image, is null; the WeChat share below must still report
        // success without it.
        js.getShareWithImageWithUrlWithContent("May picks", null, url, "The month's picks");
        App.click(web, R.id.top_bar_right_option);
        App.click(web, R.id.share_btn_wechat);
        assertEquals(web.getString(R.string.common_share_success), lastToast());

        // The player is polled until it has a current track, and that track's mid must be the 104
        // passed here.
        js.playMusicWithFinish(104, false);
        App.waitFor(() -> ModelFacade.getPlayer().getCurrentMusic() != null);
        assertEquals(104, ModelFacade.getPlayer().getCurrentMusic().mid);

        // An h5 link from the page opens a second web screen of the alternate class, loading the
        // given URL.
        js.gotoH5WithFinish(App.server().baseUrl() + "/h5/topic/1", false);
        Activity second = App.followStarted();
        assertTrue(second instanceof WebViewActivityAlternate);
        assertEquals(App.server().baseUrl() + "/h5/topic/1", shadowOf(webView(second)).getLastLoadedUrl());

        // The page's links into the app open its screens.
        js.gotoNowWithFinish(301, false);
        // getNextStartedActivity takes the oldest unread start, so each of these checks must
        // directly follow its own bridge call.
        assertEquals(RadioDetailActivity.class.getName(), shadowOf(App.app()).getNextStartedActivity().getComponent().getClassName());
        js.gotoPlaylistWithFinish(201, false);
        assertEquals(PlaylistDetailActivity.class.getName(), shadowOf(App.app()).getNextStartedActivity().getComponent().getClassName());
        js.gotoShowWithFinish(401, false);
        assertEquals(ShowDetailActivity.class.getName(), shadowOf(App.app()).getNextStartedActivity().getComponent().getClassName());
        js.gotoRoot();
        assertEquals(MainActivity.class.getName(), shadowOf(App.app()).getNextStartedActivity().getComponent().getClassName());

        // With finish true the web screen is expected to be finishing after the short idle, as
        // well as starting the musician screen.
        js.gotoMusicianWithFinish(2, true);
        App.idle(300);
        assertTrue(web.isFinishing());
        Activity musician = App.followStarted();
        assertTrue(musician instanceof MusicianActivity);

        // The musician's encyclopedia page gets the baike script the app fetched from the server.
        App.waitFor(() -> musician.findViewById(R.id.profile_more) != null);
        // The more button is only looked up once it exists, since the musician's profile fills in
        // after the screen opens.
        App.click(musician, R.id.profile_more);
        Activity baike = App.followStarted();
        WebView baikeView = webView(baike);
        assertEquals(App.server().baseUrl() + "/h5/baike/2", shadowOf(baikeView).getLastLoadedUrl());
        // The encyclopedia page starts GONE and is expected to stay hidden until the script
        // arrives.
        assertEquals(View.GONE, baikeView.getVisibility());
        // The page-finished callback is fired by hand with the URL that was just loaded.
        shadowOf(baikeView).getWebViewClient().onPageFinished(baikeView, shadowOf(baikeView).getLastLoadedUrl());
        // The page shows once the script is in (a script that could not be read leaves it hidden).
        App.idle(600);
        // The last broadcast in Robolectric's list must carry the use_baike_js action.
        assertEquals("use_baike_js", shadowOf(App.app()).getBroadcastIntents().get(shadowOf(App.app()).getBroadcastIntents().size() - 1).getAction());
        assertEquals(View.VISIBLE, baikeView.getVisibility());
    }

    /** The influence explained, from the menu's influence figure. */
    @Test
    public void influenceIsExplained() throws Exception {
        // Starts from the main screen itself, not through Settings; tapping the influence figure
        // must show the intro title and a visible header.
        MainActivity main = App.launchToMain();
        App.click(main, R.id.affect_value);
        assertEquals(main.getString(R.string.settings_affect_intro_title), Settings.text(main, R.id.top_bar_title));
        assertTrue(main.findViewById(R.id.head_bg).isShown());
    }

    /** A crash shows its stack trace, the exception in red and the app's own frames in blue. */
    @Test
    public void aCrashShowsItsStackTrace() throws Exception {
        // The exception escapes the thread uncaught, so it reaches the default uncaught-exception
        // handler; the test then expects a recorded process kill and a started crash screen.
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("broken");
        });
        crashing.start();
        // join makes the handler's work finish before the assertions run.
        crashing.join();
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        Activity bug = App.followStarted();
        Spanned trace = (Spanned) ((TextView) bug.findViewById(R.id.bugTextView)).getText();
        assertTrue(trace.toString(), trace.toString().startsWith("java.lang.IllegalStateException: broken\n"));
        // Spans are taken in the order getSpans returns them: the first must be red for the
        // exception line, and the second blue, covering a frame of this test class.
        ForegroundColorSpan[] spans = trace.getSpans(0, trace.length(), ForegroundColorSpan.class);
        assertEquals(Color.RED, spans[0].getForegroundColor());
        assertEquals(Color.BLUE, spans[1].getForegroundColor());
        assertTrue(trace.subSequence(trace.getSpanStart(spans[1]), trace.getSpanEnd(spans[1])).toString().contains("at com.dorbedor.radio.settings.PagesTest"));
    }

    /** The page of the web screen's fragment (the screen's layout holds a WebView of its own). */
    static WebView webView(Activity web) {
        // fragment_stack is searched first so that the web_view inside the fragment is found, not
        // the activity layout's own WebView.
        return web.findViewById(R.id.fragment_stack).findViewById(R.id.web_view);
    }
}
