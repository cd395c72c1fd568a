package com.dorbedor.radio.player;

import static com.dorbedor.radio.player.Listen.cover;
import static com.dorbedor.radio.player.Listen.current;
import static com.dorbedor.radio.player.Listen.heard;
import static com.dorbedor.radio.player.Listen.playFromQueue;
import static com.dorbedor.radio.player.Listen.tap;
import static com.dorbedor.radio.player.Listen.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.dorbedor.radio.App;
import com.dorbedor.radio.R;
import com.dorbedor.radio.ServerApp;
import com.dorbedor.radio.models.model.NMusic;
import com.dorbedor.radio.ui.activity.MainActivity;
import com.dorbedor.radio.ui.activity.MusicianActivity;
import com.dorbedor.radio.ui.activity.PlayerLandscapeActivity;
import com.dorbedor.radio.ui.activity.SignActivity;
import com.dorbedor.radio.ui.fragment.popmenu.SharePopMenu;
import com.dorbedor.radio.ui.fragment.radio.local.EditLikeRadioFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The player and what it offers, from the app's start against the replacement server. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class PlayerTest {

    @Before
    public void onWifi() {
        Listen.device(ConnectivityManager.TYPE_WIFI);
    }

    /** A radio from the home screen plays; in the player a cover swipe moves on, the thumb pauses. */
    @Test
    public void radioPlaysAndPlayerMovesOnAndPauses() throws Exception {
        Activity player = Listen.openPlayer(Listen.homeAndPlay());
        NMusic first = current();
        assertEquals(first.url, heard());
        assertTrue(texts(player).contains(first.mediaName));

        App.swipe((ViewPager) player.findViewById(R.id.music_cover), true);
        App.waitFor(() -> heard() != null && !heard().equals(first.url));
        assertEquals(current().url, heard());

        App.click(player, R.id.progress_thumb);
        App.idle(1000);
        assertNull(heard());
    }

    /** The cover of the playing song's tip, on every screen, pauses the song and plays it on. */
    @Test
    public void tipCoverPausesAndPlaysOn() throws Exception {
        MainActivity main = Listen.homeAndPlay();
        String song = heard();
        App.click(main, R.id.cover1);
        App.idle(1000);
        assertNull(heard());
        App.click(main, R.id.cover1);
        App.waitFor(() -> song.equals(heard()));
    }

    /** A song that ends gives way to the next; in repeat-one mode (the mode button) it plays again. */
    @Test
    public void songEndsIntoTheNextOrAgainInRepeatOne() throws Exception {
        Activity player = Listen.openPlayer(Listen.homeAndPlay());
        // A song started here: a test before this one in the process may have left one playing,
        // whose end the test's new main looper no longer holds.
        App.swipe((ViewPager) player.findViewById(R.id.music_cover), true);
        String first = heard();
        App.idle(61000);
        App.waitFor(() -> heard() != null && !heard().equals(first));

        String second = heard();
        ImageView mode = (ImageView) player.findViewById(R.id.player_play_mode_ic);
        while (shadowOf(mode.getDrawable()).getCreatedFromResId() != R.drawable.ic_common_playmode_repeatone) {
            App.click(player, R.id.player_play_mode);
        }
        App.idle(61000);
        App.waitFor(() -> second.equals(heard()));
        assertTrue(Listen.mediaPlayer().getCurrentPosition() < 30000);
    }

    /**
     * The player turned sideways opens the landscape player, whose covers follow the songs, and
     * which turns back when upright.
     */
    @Test
    public void sidewaysOpensTheLandscapePlayer() throws Exception {
        Activity player = Listen.openPlayer(Listen.homeAndPlay());
        RuntimeEnvironment.setQualifiers("+land");
        player.onConfigurationChanged(player.getResources().getConfiguration());
        Activity land = App.followStarted();
        assertEquals(PlayerLandscapeActivity.class, land.getClass());
        assertTrue(texts(land).contains(current().mediaName));

        // In shuffle mode and offline, each song swiped to keeps its own cover shown.
        ImageView mode = (ImageView) land.findViewById(R.id.player_play_mode_ic);
        while (shadowOf(mode.getDrawable()).getCreatedFromResId() != R.drawable.ic_common_playmode_shuffle) {
            App.click(land, R.id.player_play_mode);
        }
        Listen.device(-1);
        for (int i = 0; i < 2; i++) {
            App.swipe((ViewPager) land.findViewById(R.id.music_cover), true);
            App.idle(500);
            assertEquals(current().mediaName, Listen.shownCover(land));
        }

        RuntimeEnvironment.setQualifiers("+port");
        land.onConfigurationChanged(land.getResources().getConfiguration());
        assertTrue(land.isFinishing());
    }

    /** A stream lost with the network shows the no-network page; its retry plays again once online. */
    @Test
    public void lostStreamOffersRetryThatPlaysOnceOnline() throws Exception {
        Activity player = Listen.openPlayer(Listen.homeAndPlay());
        Listen.device(-1);
        shadowOf(Listen.mediaPlayer()).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        App.idle(500);
        assertNull(heard());
        View noNet = player.findViewById(R.id.no_net_page);
        assertEquals(View.VISIBLE, noNet.getVisibility());

        Listen.device(ConnectivityManager.TYPE_WIFI);
        App.click(player, R.id.loading);
        App.waitFor(() -> heard() != null);
        App.waitFor(() -> noNet.getVisibility() == View.GONE);
    }

    /** The player's queue lists the radio's songs, and a tap there plays the song tapped. */
    @Test
    public void queueListsTheRadioAndPlaysATappedSong() throws Exception {
        Activity player = Listen.openPlayer(Listen.homeAndPlay());
        App.click(player, R.id.bottom_operator_area_0);
        ListView queue = (ListView) player.findViewById(R.id.listView);
        assertTrue(texts(player).contains("Hot songs (8)"));

        NMusic third = (NMusic) queue.getAdapter().getItem(2);
        queue.performItemClick(queue.getChildAt(2), 2, 2);
        App.waitFor(() -> third.url.equals(heard()));
    }

    /** The song's menu in the player; its musician row opens the musician of the song. */
    @Test
    public void songMenuOpensTheMusician() throws Exception {
        Activity player = Listen.openPlayer(Listen.homeAndPlay());
        NMusic song = current();
        App.click(player, R.id.bottom_operator_area_4);
        assertTrue(texts(player).contains("Musician"));

        App.click(player, R.id.musician);
        App.idle(1000);
        Activity musician = App.followStarted();
        assertEquals(MusicianActivity.class, musician.getClass());
        App.waitFor(() -> texts(musician).contains(song.author.nick));
        assertTrue(player.isFinishing());
    }

    /** The menu's rows open their jobs: sharing, and for a guest the sign-in before adding to a playlist. */
    @Test
    public void songMenuRowsOpenSharingAndSignInFirst() throws Exception {
        FragmentActivity player = (FragmentActivity) Listen.openPlayer(Listen.homeAndPlay());
        App.click(player, R.id.bottom_operator_area_4);
        App.click(player, R.id.share);
        assertNotNull(player.getSupportFragmentManager().findFragmentByTag(SharePopMenu.class.getSimpleName()));
        player.onBackPressed();
        player.onBackPressed();
        App.idle(500);

        App.click(player, R.id.bottom_operator_area_4);
        App.click(player, R.id.add_to_playlist);
        assertEquals(SignActivity.class, App.followStarted().getClass());
    }

    /** The heart in the player likes the song (the server keeps it) and a second tap unlikes it. */
    @Test
    public void heartLikesAndUnlikesTheSong() throws Exception {
        FragmentActivity player = (FragmentActivity) Listen.openPlayer(Listen.homeAndPlay());
        NMusic song = current();
        App.click(player, R.id.bottom_operator_area_1);
        App.waitFor(() -> App.server().guestLikes(Listen.DEVICE).contains(song.mid));
        assertTrue(song.isInLike());
        // The first like offers the setting of how many liked songs are kept offline.
        Button settings = ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Settings", settings.getText().toString());
        settings.performClick();
        App.idle(300);
        assertNotNull(player.getSupportFragmentManager().findFragmentByTag(EditLikeRadioFragment.class.getSimpleName()));
        player.onBackPressed();
        App.idle(300);

        App.click(player, R.id.bottom_operator_area_1);
        App.waitFor(() -> App.server().guestLikes(Listen.DEVICE).isEmpty());
    }

    /** A tap on the cover shows the song's lyrics line by line. */
    @Test
    public void coverTapShowsTheLyrics() throws Exception {
        Activity player = Listen.openPlayer(Listen.homeAndPlay());
        NMusic song = playFromQueue(player, "Northern Wind");
        tap(cover(player, song));
        App.idle(600);
        assertEquals(View.VISIBLE, player.findViewById(R.id.music_lyrics).getVisibility());
        assertTrue(texts(player).contains("Northern wind"));
        assertTrue(texts(player).contains("carry me home"));
    }

    /** Missing lyrics are asked for, and lyrics out of sync reported, from the lyrics panel. */
    @Test
    public void missingLyricsAreRequestedAndWrongOnesReported() throws Exception {
        Activity player = Listen.openPlayer(Listen.homeAndPlay());
        NMusic without = playFromQueue(player, "Open Road");
        tap(cover(player, without));
        App.idle(600);
        App.click(player, R.id.lyrics_request_btn);
        App.waitFor(() -> App.server().lyricsRequests(without.mid) == 1);
        App.waitFor(() -> player.findViewById(R.id.lyrics_requested_box).getVisibility() == View.VISIBLE);

        NMusic with = playFromQueue(player, "Northern Wind");
        App.waitFor(() -> texts(player).contains("carry me home"));
        App.click(player, R.id.lyrics_error);
        for (View item : ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.title).getParent()).getTouchables()) {
            if (((Button) item).getText().toString().equals("Out of sync")) {
                item.performClick();
            }
        }
        App.waitFor(() -> App.server().lyricsRequests(with.mid) == 1);
    }
}
