/*
 * Logs in, then makes the app's two-minute user sync run on a TestScheduler clock, so that time
 * can be stepped instead of waited out. A nick change pushed through App.otherDevice must stay
 * hidden at 119 seconds and show at 120. The sleeps let background work deliver its results, and
 * the idles drain the main looper afterwards.
 */
package com.dorbedor.radio.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.dorbedor.radio.App;
import com.dorbedor.radio.R;
import com.dorbedor.radio.ServerApp;
import com.dorbedor.radio.ui.activity.MainActivity;
import com.dorbedor.radio.ui.activity.SignActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

/** Every two minutes the app fetches the user again, so a change made elsewhere shows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class KeepFreshTest {

    @Test
    public void syncTimerShowsANickChangedOnAnotherPhone() throws Exception {
        MainActivity main = App.launchToMain();
        App.click(main, R.id.main_tag_menu);
        App.click(main, R.id.nick);
        SignActivity sign = App.followStarted(SignActivity.class);
        ((TextView) sign.findViewById(R.id.login_account)).setText("13900000010");
        ((TextView) sign.findViewById(R.id.login_password)).setText("pass1234");
        App.click(sign, R.id.login);
        TextView nick = (TextView) main.findViewById(R.id.nick);
        // Waiting for the nick confirms that the login reached the menu before any timing begins.
        App.waitFor(() -> "Xiao Ming".equals(nick.getText().toString()));
        // The sync that follows a sign-in, 2 s later, is over.
        Thread.sleep(3000);

        // The screen goes off and on: the timer starts again, on a clock that the test moves.
        TestScheduler clock = new TestScheduler();
        // The hook is set only around the screen broadcasts, so only the timer that restarts on
        // screen-on runs on the test clock.
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
        App.app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        App.app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        App.idle(100);
        // Clearing the hook leaves other computation work on the real scheduler.
        RxJavaHooks.setOnComputationScheduler(null);
        // This runs any actions due at time zero, such as an emission made as soon as the timer
        // starts.
        clock.triggerActions();
        Thread.sleep(500);
        App.idle(500);

        // The change is made on the server after the timer restarts, so only a later sync can
        // bring it in.
        App.otherDevice("13900000010", "/user/edit", "nick=Ming");
        // 119 s is one second short of two minutes, so no sync has run and the nick must be
        // unchanged.
        clock.advanceTimeBy(119, TimeUnit.SECONDS);
        Thread.sleep(500);
        App.idle(500);
        assertEquals("Xiao Ming", nick.getText().toString());
        // The last second reaches 120 s, and the sync fetches the new nick.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        App.waitFor(() -> "Ming".equals(nick.getText().toString()));
    }
}
