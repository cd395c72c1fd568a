/*
 * Drives the NOW and FM home cards end to end under Robolectric with the ServerApp application,
 * reusing the static helpers of RadioProgrammeTest. Each step clicks a view, takes the activity
 * that click started through App.followStarted, and then polls with App.waitFor until the list,
 * the player or a toast reaches the expected state, so no assert reads a view before the server's
 * answer has filled it.
 */
package com.dorbedor.radio.programme;

import static com.dorbedor.radio.programme.RadioProgrammeTest.playing;
import static com.dorbedor.radio.programme.RadioProgrammeTest.showHomeCard;
import static com.dorbedor.radio.programme.RadioProgrammeTest.signIn;
import static com.dorbedor.radio.programme.RadioProgrammeTest.lastToast;
import static com.dorbedor.radio.programme.RadioProgrammeTest.text;
import static com.dorbedor.radio.programme.RadioProgrammeTest.waitForList;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dorbedor.radio.App;
import com.dorbedor.radio.R;
import com.dorbedor.radio.ServerApp;
import com.dorbedor.radio.ui.activity.MainActivity;
import com.dorbedor.radio.ui.activity.RadioDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The NOW and FM programmes, from the home cards. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class NowFmProgrammeTest {

    /**
     * NOW: the card opens the latest cover artist, whose songs play and who can be followed once
     * signed in. FM: the card opens the latest programme, whose song plays and which takes comments.
     */
    @Test
    public void nowArtistIsFollowedAndFmProgrammeTakesComments() throws Exception {
        MainActivity main = App.launchToMain();
        showHomeCard(main, 3);
        App.click(main, R.id.card_bg_now);
        RadioDetailActivity detail = (RadioDetailActivity) App.followStarted();
        // waitForList returns only once the list is visible with more than one child, so the
        // now_name lookup finds a bound row.
        RecyclerView page = waitForList(detail, R.id.content_view);
        assertEquals("Lin Qiu", text(page, R.id.now_name));
        page.findViewById(R.id.item_root).performClick();
        App.waitFor(() -> "Riverside".equals(playing()));

        // While signed out, this click opens the login screen that followStarted returns; only the
        // second click, made after signIn has seen isLoggedIn, makes the follow.
        App.click(detail, R.id.track);
        signIn(App.followStarted(), "13800000003", "pass1234");
        App.click(detail, R.id.track);
        App.waitFor(() -> detail.getString(R.string.fragment_tracked).equals(text(detail.getWindow().getDecorView(), R.id.track)));

        // Opened again, the programme shows what the server now holds.
        App.click(main, R.id.card_bg_now);
        RadioDetailActivity again = (RadioDetailActivity) App.followStarted();
        // Waiting for the list first means track is read only after the reopened page has loaded.
        waitForList(again, R.id.content_view);
        assertEquals(detail.getString(R.string.fragment_tracked), text(again.getWindow().getDecorView(), R.id.track));

        App.click(main, R.id.card_bg_fm);
        RadioDetailActivity fm = (RadioDetailActivity) App.followStarted();
        page = waitForList(fm, R.id.content_view);
        assertEquals("Windows down.", text(page, R.id.fm_content_text));
        App.click(fm, R.id.radio_play_all);
        App.waitFor(() -> "Open Road".equals(playing()));

        // The count check below expects the programme to start with no comments: one post gives
        // "1", and a second would give "2".
        App.click(fm, R.id.add_comment);
        ((TextView) fm.findViewById(R.id.user_input_box_edit_text)).setText("Windows down indeed");
        App.click(fm, R.id.user_input_box_send);
        App.waitFor(() -> fm.getString(R.string.fragment_topic_detail_comment_success).equals(lastToast()));
        assertEquals("Windows down indeed", text(page, R.id.item_topic_comment_body));
        assertEquals("1", text(fm.getWindow().getDecorView(), R.id.comment_count));
    }
}
