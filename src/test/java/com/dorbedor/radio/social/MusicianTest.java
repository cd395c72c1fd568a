package com.dorbedor.radio.social;

import static com.dorbedor.radio.social.Social.confirm;
import static com.dorbedor.radio.social.Social.openMusicianFromFeed;
import static com.dorbedor.radio.social.Social.text;
import static com.dorbedor.radio.social.Social.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.dorbedor.radio.ui.widget.SubscribeButton;

import com.dorbedor.radio.App;
import com.dorbedor.radio.R;
import com.dorbedor.radio.ServerApp;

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
        assertEquals(SubscribeButton.STATE_SUBSCRIBED, follow.getDisplayedChild());

        follow.performClick();
        confirm();
        App.waitFor(() -> follow.getDisplayedChild() == SubscribeButton.STATE_SUBSCRIBE);
        follow.performClick();
        App.waitFor(() -> follow.getDisplayedChild() == SubscribeButton.STATE_SUBSCRIBED);

        App.click(page, R.id.tag1);
        App.waitFor(() -> text(top(page), "Paper Moon") != null);
        assertNotNull(text(top(page), "3"));
    }
}
