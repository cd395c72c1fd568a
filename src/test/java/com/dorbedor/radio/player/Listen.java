package com.dorbedor.radio.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dorbedor.radio.App;
import com.dorbedor.radio.R;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.cache.ModelManager;
import com.dorbedor.radio.models.model.NMusic;
import com.dorbedor.radio.models.service.IMMusicService;
import com.dorbedor.radio.ui.activity.MainActivity;
import com.dorbedor.radio.ui.fragment.radio.pages.NewPage;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

/** Plays music as a listener does, on a device whose network the test picks. */
final class Listen {

    /** The device's Android id (ServerApp's): the server keeps a guest's likes under it. */
    static final String DEVICE = "0123456789abcdef";

    private Listen() {
    }

    /**
     * The device: connected by this network type (-1: none), and able to play every stream a minute
     * long. The app's models read the network through the context of the first start in this
     * process, which a later test's start does not replace.
     */
    static void device(int networkType) {
        NetworkInfo network = networkType < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                networkType, 0, true, NetworkInfo.State.CONNECTED);
        for (Context context : new Context[]{App.app(), ModelManager.getAppContext()}) {
            if (context != null) {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                shadowOf(cm).setActiveNetworkInfo(network);
            }
        }
        App.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 100));
    }

    /** On the home screen's card of new songs, taps the button that plays that radio. */
    static void playNewSongs(MainActivity main) throws Exception {
        View page = main.findViewById(R.id.new_list);
        while (!(page.getTag() instanceof NewPage)) {
            page = (View) page.getParent();
        }
        page.findViewById(R.id.fab).performClick();
        App.idle(300);
    }

    /** Launches the app and plays the new songs. */
    static MainActivity homeAndPlay() throws Exception {
        MainActivity main = App.launchToMain();
        play(main);
        return main;
    }

    /**
     * Starts the new songs on the home screen and waits until they are heard. Left paused by an
     * earlier test in this process, the radio's button does nothing: the tip's cover plays it on.
     */
    static void play(MainActivity main) throws Exception {
        playNewSongs(main);
        if (current() != null && heard() == null) {
            App.click(main, R.id.cover1);
        }
        App.waitFor(() -> heard() != null);
    }

    /** Taps the tip of the playing song at the bottom of the screen, which opens the player. */
    static Activity openPlayer(Activity screen) throws Exception {
        App.click(screen, R.id.info1);
        return App.followStarted();
    }

    /** The device's media player, the one the app's playback service holds. */
    static MediaPlayer mediaPlayer() throws Exception {
        Field player = IMMusicService.class.getDeclaredField("player");
        player.setAccessible(true);
        Field media = com.dorbedor.radio.models.engine.MusicPlayer.class.getDeclaredField("mediaPlayer");
        media.setAccessible(true);
        return (MediaPlayer) media.get(player.get(null));
    }

    /** The stream the speaker plays now, or null when it is silent. */
    static String heard() throws Exception {
        MediaPlayer mp = mediaPlayer();
        if (!mp.isPlaying()) {
            return null;
        }
        Field source = DataSource.class.getDeclaredField("dataSource");
        source.setAccessible(true);
        return (String) source.get(shadowOf(mp).getDataSource());
    }

    /** The song the player has selected. */
    static NMusic current() {
        return ModelFacade.getPlayer().getCurrentMusic();
    }

    /** The shown texts of the screen, its dialogs aside. */
    static List<String> texts(Activity screen) {
        List<String> texts = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View v, List<String> texts) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            texts.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), texts);
            }
        }
    }

    /** A finger's drag of the view by dx to the right, in small moves. */
    static void drag(View view, int dx) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        View root = view.getRootView();
        long t = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 8; i++) {
            App.idle(20);
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x + dx * i / 8f, y, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x + dx, y, 0));
    }

    /** Confirms the dialog shown with this message. */
    static void confirm(String message) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        assertTrue(dialog.isShowing());
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        App.idle(300);
    }

    /** Picks the song in the player's queue, and comes back to the player once it plays. */
    static NMusic playFromQueue(Activity player, String name) throws Exception {
        App.click(player, R.id.bottom_operator_area_0);
        ListView queue = (ListView) player.findViewById(R.id.listView);
        int row = 0;
        while (!((NMusic) queue.getAdapter().getItem(row)).mediaName.equals(name)) {
            row++;
        }
        NMusic song = (NMusic) queue.getAdapter().getItem(row);
        queue.performItemClick(null, row, row);
        App.waitFor(() -> song.url.equals(heard()));
        player.onBackPressed();
        App.idle(500);
        return song;
    }

    /** The cover shown in the player for this song. */
    static View cover(Activity player, NMusic song) {
        ViewGroup covers = (ViewGroup) player.findViewById(R.id.music_cover);
        for (int i = 0; i < covers.getChildCount(); i++) {
            View page = covers.getChildAt(i);
            if (((TextView) page.findViewById(R.id.music_name)).getText().toString().equals(song.mediaName)) {
                return page.findViewById(R.id.cover);
            }
        }
        throw new AssertionError("no cover of " + song.mediaName);
    }

    /** The name on the cover page that the player shows. */
    static String shownCover(Activity player) {
        ViewPager covers = player.findViewById(R.id.music_cover);
        for (int i = 0; i < covers.getChildCount(); i++) {
            View page = covers.getChildAt(i);
            if (page.getLeft() == covers.getScrollX()) {
                return ((TextView) page.findViewById(R.id.music_name)).getText().toString();
            }
        }
        throw new AssertionError("no cover shown");
    }

    /** A finger's tap on the view. */
    static void tap(View view) {
        long now = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }
}
