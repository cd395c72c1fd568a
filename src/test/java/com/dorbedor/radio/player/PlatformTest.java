package com.dorbedor.radio.player;

import static com.dorbedor.radio.player.Listen.current;
import static com.dorbedor.radio.player.Listen.heard;
import static com.dorbedor.radio.player.Listen.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorbedor.radio.App;
import com.dorbedor.radio.R;
import com.dorbedor.radio.ServerApp;
import com.dorbedor.radio.models.model.NMusic;
import com.dorbedor.radio.models.service.IMMusicService;
import com.dorbedor.radio.ui.activity.MainActivity;
import com.dorbedor.radio.ui.activity.other.ScreenLockActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;

/** Playback in the background and on the platform's controls. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class PlatformTest {

    private static final int NOTIFICATION = 20148508;

    /** The notification shows the playing song; its pause button pauses, its next moves on. */
    @Test
    public void notificationShowsSongAndPausesAndMovesOn() throws Exception {
        Listen.device(ConnectivityManager.TYPE_WIFI);
        Listen.homeAndPlay();
        NMusic first = current();
        View shown = notificationView();
        assertEquals(first.mediaName, ((TextView) shown.findViewById(R.id.music_name)).getText().toString());

        shown.findViewById(R.id.music_play_or_pause_area).performClick();
        App.idle(1000);
        assertNull(heard());

        notificationView().findViewById(R.id.music_next_area).performClick();
        App.waitFor(() -> heard() != null && !heard().equals(first.url));
    }

    /** The expanded notification's heart likes the song; its close pauses. */
    @Test
    public void notificationHeartLikesAndClosePauses() throws Exception {
        Listen.device(ConnectivityManager.TYPE_WIFI);
        Listen.homeAndPlay();
        NMusic song = current();
        notification().bigContentView.apply(App.app(), new FrameLayout(App.app()))
                .findViewById(R.id.music_favor_or_unfavor_area).performClick();
        App.waitFor(() -> App.server().guestLikes(Listen.DEVICE).contains(song.mid));

        // Its close pauses. (Its second cancel, meant to come after the paused notification half a
        // second on, is not checked: SystemClock.sleep does not wait here on other threads.)
        notificationView().findViewById(R.id.music_close_area).performClick();
        App.idle(1000);
        assertNull(heard());
    }

    /** With the lock-screen player on in Settings, turning the screen off shows it; it moves on. */
    @Test
    public void lockScreenPlayerShowsSongAndMovesOn() throws Exception {
        Listen.device(ConnectivityManager.TYPE_WIFI);
        MainActivity main = Listen.homeAndPlay();
        App.click(main, R.id.setting);
        Activity settings = App.followStarted();
        App.click(settings, R.id.setting_screen_lock);
        NMusic first = current();

        App.app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        App.idle(300);
        Activity lock = App.followStarted();
        assertEquals(ScreenLockActivity.class, lock.getClass());
        assertTrue(texts(lock).contains(first.mediaName));
        App.click(lock, R.id.screen_lock_next);
        App.waitFor(() -> heard() != null && !heard().equals(first.url));
        App.waitFor(() -> texts(lock).contains(current().mediaName));
    }

    /** A ringing phone pauses the music; it plays on when the call is over. */
    @Test
    public void phoneCallPausesAndResumes() throws Exception {
        Listen.device(ConnectivityManager.TYPE_WIFI);
        Listen.homeAndPlay();
        String song = heard();
        TelephonyManager phone = (TelephonyManager) App.app().getSystemService(Context.TELEPHONY_SERVICE);
        callState(phone, TelephonyManager.CALL_STATE_RINGING);
        App.idle(1000);
        assertNull(heard());
        callState(phone, TelephonyManager.CALL_STATE_IDLE);
        App.waitFor(() -> song.equals(heard()));
    }

    /** The sleep timer set in Settings pauses the music at its time. */
    @Test
    public void sleepTimerPausesAtItsTime() throws Exception {
        Listen.device(ConnectivityManager.TYPE_WIFI);
        MainActivity main = Listen.homeAndPlay();
        App.click(main, R.id.setting);
        Activity settings = App.followStarted();
        App.click(settings, R.id.setting_time_close);
        Listen.drag(settings.findViewById(R.id.container), 96);
        App.idle(300);

        AlarmManager alarms = (AlarmManager) App.app().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        assertNotNull(alarm);
        long minutes = (alarm.triggerAtTime - System.currentTimeMillis()) / 60000;
        assertTrue("timer of " + minutes + " min", minutes >= 15 && minutes < 25);
        assertNotNull(heard());
        // The alarm goes off: the system sends the broadcast the app left with it.
        App.app().sendBroadcast(shadowOf(alarm.operation).getSavedIntent());
        App.idle(1000);
        assertNull(heard());
    }

    /** The playback service the app starts plays in the foreground until the notification is closed. */
    @Test
    public void serviceKeepsPlaybackInForeground() throws Exception {
        Listen.device(ConnectivityManager.TYPE_WIFI);
        MainActivity main = App.launchToMain();
        Intent started = shadowOf(App.app()).getNextStartedService();
        assertEquals(IMMusicService.class.getName(), started.getComponent().getClassName());
        IMMusicService service = Robolectric.buildService(IMMusicService.class, started).create().startCommand(0, 1).get();

        Listen.play(main);
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        assertFalse(shadowOf(service).isForegroundStopped());

        notificationView().findViewById(R.id.music_close_area).performClick();
        // The close pauses once the volume has faded out; a later test starts on a paused player.
        App.waitFor(() -> heard() == null);
        assertTrue(shadowOf(service).isForegroundStopped());
    }

    /** The notification in the status bar, drawn as the system draws it. */
    private static View notificationView() {
        Notification n = notification();
        assertNotNull("no notification", n);
        return n.contentView.apply(App.app(), new FrameLayout(App.app()));
    }

    private static Notification notification() {
        NotificationManager nm = (NotificationManager) App.app().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getNotification(NOTIFICATION);
    }

    private static void callState(TelephonyManager phone, int state) {
        shadowOf(phone).setCallState(state);
        App.app().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        App.idle(100);
    }
}
