/*
 * Opens a musician's page from the feed, checks her works and that the listener already follows
 * her, then unfollows and follows again. It opens her issue and her playlist, checks that the
 * playlist's list starts below its head, and then lists all her songs from the page. Unfollowing
 * asks for confirmation, while following again does not.
 */
package com.dorbedor.radio.social;

import static com.dorbedor.radio.social.Social.confirm;
import static com.dorbedor.radio.social.Social.openMusicianFromFeed;
import static com.dorbedor.radio.social.Social.text;
import static com.dorbedor.radio.social.Social.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.dorbedor.radio.ui.widget.SubscribeButton;

import com.dorbedor.radio.App;
import com.dorbedor.radio.R;
import com.dorbedor.radio.ServerApp;
import com.dorbedor.radio.ui.activity.PlaylistDetailActivity;
import com.dorbedor.radio.ui.activity.RadioDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** From the app's start: a musician's page, following and unfollowing, all their songs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = ServerApp.class, qualifiers = "w360dp-h3000dp")
public class MusicianTest {

    @Test
    public void musicianPageShowsWorksAndFollowToggles() throws Exception {
        Activity page = openMusicianFromFeed();
        assertNotNull(text(page, "Northern Wind"));
        assertNotNull(text(page, "Morning Folk"));
        SubscribeButton follow = page.findViewById(R.id.musician_subscribe);
        // The listener already follows the musician when the page opens.
        assertEquals(SubscribeButton.STATE_SUBSCRIBED, follow.getDisplayedChild());

        // Unfollowing goes through a confirm dialog; following again below needs none.
        follow.performClick();
        confirm();
        App.waitFor(() -> follow.getDisplayedChild() == SubscribeButton.STATE_SUBSCRIBE);
        follow.performClick();
        App.waitFor(() -> follow.getDisplayedChild() == SubscribeButton.STATE_SUBSCRIBED);

        // Her NOW issue opens without its head's section; her playlist, opened next, has one,
        // and its list starts below the head.
        ((View) text(page, "本期封面: Lin Qiu").getParent().getParent()).performClick();
        Activity issue = App.followStarted(RadioDetailActivity.class);
        // The issue has loaded once one of its songs is shown.
        App.waitFor(() -> text(issue, "Paper Moon") != null);
        ((View) text(page, "Morning Folk").getParent().getParent()).performClick();
        Activity playlist = App.followStarted(PlaylistDetailActivity.class);
        App.waitFor(() -> text(playlist, "Play all") != null);
        ListView songs = (ListView) App.find(playlist, R.id.content_view);
        // The first laid-out item of the playlist's list must be exactly as tall as head_layout.
        assertEquals(playlist.findViewById(R.id.head_layout).getHeight(), songs.getChildAt(0).getHeight());

        // The musician page is still open underneath the other screens; tag1 on it brings up all
        // her songs.
        App.click(page, R.id.tag1);
        App.waitFor(() -> text(top(page), "Paper Moon") != null);
        assertNotNull(text(top(page), "3"));
    }
}
