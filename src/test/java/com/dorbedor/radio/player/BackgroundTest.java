package com.dorbedor.radio.player;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;

import com.dorbedor.radio.App;
import com.dorbedor.radio.R;
import com.dorbedor.radio.ServerApp;
import com.dorbedor.radio.models.model.NMusic;
import com.dorbedor.radio.ui.activity.PlayerActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import rx.Scheduler;
import rx.Subscription;
import rx.functions.Action0;
import rx.plugins.RxJavaHooks;

/**
 * Jobs 62–64, in the background of listening: behaviour collected and uploaded, usage counted,
 * push messages. The app's timers of a minute or more run here a minute in a second: it dumps its
 * records every minute and uploads them every five.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
@Config(application = BackgroundTest.MinuteInASecondApp.class)
public class BackgroundTest {

    @Before
    public void onWifi() {
        Listen.device(ConnectivityManager.TYPE_WIFI);
    }

    /**
     * Job 62: a liked song, played a while and then passed over, reaches the collector that the
     * settings name: its play and its like.
     */
    @Test
    public void listeningReachesTheCollector() throws Exception {
        Activity player = Listen.openPlayer(Listen.homeAndPlay());
        NMusic liked = Listen.current();
        App.click(player, R.id.bottom_operator_area_1);
        ShadowDialog.getLatestDialog().dismiss();
        App.idle(10000);
        Thread.sleep(1500); // the player reads its position each second
        App.swipe((ViewPager) player.findViewById(R.id.music_cover), true);
        App.waitFor(() -> App.server().statsUploads().toString().contains("music_stats"));
        String uploads = App.server().statsUploads().toString();
        assertTrue(uploads, uploads.contains("\"music_id\":\"" + liked.mid + "\",\"duration\":[[0,"));
        assertTrue(uploads, uploads.contains("\"behavior\":\"favorite_add\",\"music_id\":" + liked.mid));
    }

    /** Job 63: the player's screen and its heart are counted, the heart with the radio played. */
    @Test
    @Config(shadows = Counted.class, instrumentedPackages = "com.umeng.analytics")
    public void screensAndTapsAreCounted() throws Exception {
        Activity player = Listen.openPlayer(Listen.homeAndPlay());
        App.click(player, R.id.bottom_operator_area_1);
        assertTrue(Counted.events.toString(), Counted.events.containsAll(
                List.of("resume PlayerActivity", "page PlayerFragment", "player_favo {radio_type=热门电台}")));
    }

    /** Job 64: a push message that names a song opens the player, which plays that song. */
    @Test
    public void pushMessageOpensAndPlaysItsSong() throws Exception {
        Activity main = App.launchToMain();
        UMessage message = new UMessage();
        message.custom = "{\"mid\": \"101\"}";
        PushAgent.getInstance(main).getMessageHandler().dealWithCustomMessage(main, message);
        App.waitFor(() -> Listen.current() != null && Listen.current().mid == 101);
        App.followStarted(PlayerActivity.class);
        App.waitFor(() -> Listen.current().url.equals(Listen.heard()));
    }

    public static class MinuteInASecondApp extends ServerApp {
        @Override
        public void onCreate() {
            RxJavaHooks.setOnComputationScheduler(actual -> new Scheduler() {
                @Override
                public Worker createWorker() {
                    Worker worker = actual.createWorker();
                    return new Worker() {
                        @Override
                        public Subscription schedule(Action0 action) {
                            return worker.schedule(action);
                        }

                        @Override
                        public Subscription schedule(Action0 action, long delay, TimeUnit unit) {
                            return worker.schedule(action, delay, unit);
                        }

                        @Override
                        public Subscription schedulePeriodically(Action0 action, long delay, long period, TimeUnit unit) {
                            long scale = unit.toMinutes(period) > 0 ? 60 : 1;
                            return worker.schedulePeriodically(action, unit.toMillis(delay) / scale, unit.toMillis(period) / scale, TimeUnit.MILLISECONDS);
                        }

                        @Override
                        public void unsubscribe() {
                            worker.unsubscribe();
                        }

                        @Override
                        public boolean isUnsubscribed() {
                            return worker.isUnsubscribed();
                        }
                    };
                }
            });
            super.onCreate();
        }
    }

    /** What reaches Umeng analytics. */
    @Implements(MobclickAgent.class)
    public static class Counted {
        static final List<String> events = new ArrayList<>();

        @Implementation
        protected static void onResume(Context context) {
            events.add("resume " + context.getClass().getSimpleName());
        }

        @Implementation
        protected static void onPageStart(String page) {
            events.add("page " + page);
        }

        @Implementation
        protected static void onEvent(Context context, String id, Map<String, String> attributes) {
            events.add(id + " " + attributes);
        }
    }
}
