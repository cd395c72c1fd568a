/*
 * Starts the app on a scheduler hook that runs timers of a minute or more sixty times faster. With
 * Wi-Fi on, the test signs in, plays a song, likes it from the player and swipes past it. It then
 * waits until the server's recorded statistics uploads hold three JSON fragments, for the play,
 * the like and the pass, all under user_uid 10.
 */
package com.dorbedor.radio.player;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;

import com.dorbedor.radio.App;
import com.dorbedor.radio.R;
import com.dorbedor.radio.ServerApp;
import com.dorbedor.radio.models.model.NMusic;
import com.dorbedor.radio.ui.activity.MainActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import rx.Scheduler;
import rx.Subscription;
import rx.functions.Action0;
import rx.plugins.RxJavaHooks;

/**
 * In the background of listening: behaviour collected and uploaded. The app's timers of a minute or more run here a minute in a second: it dumps its
 * records every minute and uploads them every five.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
@Config(application = BackgroundTest.MinuteInASecondApp.class)
public class BackgroundTest {

    /**
     * Runs before each test, so every test starts with a Wi-Fi connection.
     */
    @Before
    public void onWifi() {
        Listen.device(ConnectivityManager.TYPE_WIFI);
    }

    /**
     * A liked song, played a while and then passed over, reaches the collector that the
     * settings name: its play, its like and its pass, under the signed-in listener's uid.
     */
    @Test
    public void listeningReachesTheCollector() throws Exception {
        MainActivity main = App.launchToMain();
        App.signIn("13900000010");
        Listen.play(main);
        Activity player = Listen.openPlayer(main);
        NMusic liked = Listen.current();
        // This tap is what should produce the favorite_add record checked below; the dialog it
        // opens is dismissed so the player can be swiped.
        App.click(player, R.id.bottom_operator_area_1);
        ShadowDialog.getLatestDialog().dismiss();
        App.idle(10000);
        Thread.sleep(1500); // the player reads its position each second
        App.swipe((ViewPager) player.findViewById(R.id.music_cover), true);
        // The play record is matched only up to its first duration pair's start of 0, since its
        // other numbers depend on how long the song played.
        String played = "\"user_uid\":\"10\",\"music_id\":\"" + liked.mid + "\",\"duration\":[[0,";
        String like = "\"user_uid\":\"10\",\"behavior\":\"favorite_add\",\"music_id\":" + liked.mid;
        String pass = "\"user_uid\":\"10\",\"behavior\":\"pass\",\"music_id\":" + liked.mid;
        // The three records can arrive in different uploads, so the wait checks the whole recorded
        // text each time.
        App.waitFor(() -> {
            String uploads = App.server().statsUploads().toString();
            return uploads.contains(played) && uploads.contains(like) && uploads.contains(pass);
        });
    }

    public static class MinuteInASecondApp extends ServerApp {
        @Override
        public void onCreate() {
            // The hook is set before super.onCreate, so anything the app schedules while starting
            // already goes through the wrapper.
            RxJavaHooks.setOnComputationScheduler(actual -> new Scheduler() {
                @Override
                public Worker createWorker() {
                    // Each wrapper delegates to one real worker, and unsubscribing the wrapper
                    // unsubscribes it, so cancelling still stops its tasks.
                    Worker worker = actual.createWorker();
                    return new Worker() {
                        @Override
                        public Subscription schedule(Action0 action) {
                            // One-shot tasks keep their delays; only periodic ones are sped up.
                            return worker.schedule(action);
                        }

                        @Override
                        public Subscription schedule(Action0 action, long delay, TimeUnit unit) {
                            return worker.schedule(action, delay, unit);
                        }

                        @Override
                        public Subscription schedulePeriodically(Action0 action, long delay, long period, TimeUnit unit) {
                            // The scale is chosen from the period, not the delay. A 5-minute
                            // period gives toMinutes 5 > 0, so 300000 ms / 60 = 5000 ms. A
                            // 30-second period gives toMinutes 0 and keeps 30000 ms.
                            long scale = unit.toMinutes(period) > 0 ? 60 : 1;
                            // Both delay and period are converted to milliseconds before dividing,
                            // so sub-millisecond parts are dropped.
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
}
