/*
 * Checks two app behaviours beside playback: which analytics calls the player makes, and how a
 * custom push message starts a song. The first test swaps MobclickAgent for the Counted shadow,
 * which turns each call it intercepts into a string in a static list that the test then matches.
 * The second hands a custom message to the push agent's handler, then waits for the player model
 * to hold the named song, for the player activity to start and for that song to be heard.
 */
package com.dorbedor.radio.player;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.dorbedor.radio.App;
import com.dorbedor.radio.R;
import com.dorbedor.radio.ServerApp;
import com.dorbedor.radio.ui.activity.PlayerActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Beside listening: usage counted, push messages. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class UsageAndPushTest {

    @Before
    public void onWifi() {
        // Every test starts on Wi-Fi, whatever network state an earlier test left.
        Listen.device(ConnectivityManager.TYPE_WIFI);
    }

    /** The player's screen and its heart are counted, the heart with the radio played. */
    @Test
    @Config(shadows = Counted.class, instrumentedPackages = "com.umeng.analytics")
    public void screensAndTapsAreCounted() throws Exception {
        Activity player = Listen.openPlayer(Listen.homeAndPlay());
        App.click(player, R.id.bottom_operator_area_1);
        // The whole list is the failure message; containsAll ignores order and extra entries, so
        // other analytics calls do not break the test.
        assertTrue(Counted.events.toString(), Counted.events.containsAll(
                List.of("resume PlayerActivity", "page PlayerFragment", "player_favo {radio_type=热门电台}")));
    }

    /** A push message that names a song opens the player, which plays that song. */
    @Test
    public void pushMessageOpensAndPlaysItsSong() throws Exception {
        Activity main = App.launchToMain();
        UMessage message = new UMessage();
        // The song id arrives as a JSON string, and the wait below compares it with the number
        // 106.
        message.custom = "{\"mid\": \"106\"}";
        PushAgent.getInstance(main).getMessageHandler().dealWithCustomMessage(main, message);
        // current() can be null until the message has been handled, so it is checked before its
        // mid is read.
        App.waitFor(() -> Listen.current() != null && Listen.current().mid == 106);
        App.followStarted(PlayerActivity.class);
        App.waitFor(() -> Listen.current().url.equals(Listen.heard()));
    }

    /** What reaches Umeng analytics. */
    @Implements(MobclickAgent.class)
    public static class Counted {
        /**
         * Filled by the shadowed static methods and never cleared, so entries left by earlier
         * calls stay in the list.
         */
        static final List<String> events = new ArrayList<>();

        @Implementation
        protected static void onResume(Context context) {
            // Only the simple class name is kept, so the entry does not depend on the activity's
            // package.
            events.add("resume " + context.getClass().getSimpleName());
        }

        @Implementation
        protected static void onPageStart(String page) {
            events.add("page " + page);
        }

        @Implementation
        protected static void onEvent(Context context, String id, Map<String, String> attributes) {
            // The map's toString gives the "{key=value}" form that the test's expected string
            // uses.
            events.add(id + " " + attributes);
        }
    }
}
