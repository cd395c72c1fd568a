package com.dorbedor.radio.social;

import static com.dorbedor.radio.social.Social.logIn;
import static com.dorbedor.radio.social.Social.text;
import static com.dorbedor.radio.social.Social.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.dorbedor.radio.App;
import com.dorbedor.radio.R;
import com.dorbedor.radio.ServerApp;
import com.dorbedor.radio.ui.activity.MainActivity;
import com.dorbedor.radio.ui.activity.SignActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** From the app's start: the following feed. A tall screen lets the list lay out all its rows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = ServerApp.class, qualifiers = "w360dp-h3000dp")
public class FeedTest {

    /**
     * Logged out, the feed tab invites to follow and recommends musicians; following one
     * asks for a sign-in, after which the feed shows what the people the listener follows posted.
     */
    @Test
    public void feedShowsPostsOfFollowedMusiciansAfterSignIn() throws Exception {
        MainActivity main = App.launchToMain();
        App.click(main, R.id.main_tag_feed);
        waitForText(main, "Follow musicians to see their news here");
        View recommended = main.findViewById(R.id.recommend1);
        assertTrue(recommended.isShown());
        recommended.findViewById(R.id.track).performClick();
        Activity sign = App.followStarted();
        assertEquals(SignActivity.class, sign.getClass());
        logIn(sign, "13900000010");

        waitForText(main, "From the studio.");
        assertNotNull(text(main, "New songs next week."));
        assertNotNull(text(main, "1 following"));
    }
}
