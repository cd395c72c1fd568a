package com.dorbedor.radio.social;

import static com.dorbedor.radio.social.Social.signIn;
import static com.dorbedor.radio.social.Social.text;
import static com.dorbedor.radio.social.Social.waitForText;
import static org.junit.Assert.assertNotNull;

import com.dorbedor.radio.App;
import com.dorbedor.radio.R;
import com.dorbedor.radio.ServerApp;
import com.dorbedor.radio.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Job 36 from the app's start: the following feed. A tall screen lets the list lay out all its rows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = ServerApp.class, qualifiers = "w360dp-h3000dp")
public class FeedTest {

    /** Job 36: the feed tab shows what the people the listener follows posted. */
    @Test
    public void feedShowsPostsOfFollowedMusicians() throws Exception {
        MainActivity main = signIn("13900000010");
        App.click(main, R.id.main_tag_feed);
        waitForText(main, "From the studio.");
        assertNotNull(text(main, "New songs next week."));
        assertNotNull(text(main, "1 following"));
    }
}
