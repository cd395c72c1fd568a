package com.dorbedor.radio.social;

import static com.dorbedor.radio.social.Social.signIn;
import static com.dorbedor.radio.social.Social.waitForText;

import android.support.v7.widget.RecyclerView;

import com.dorbedor.radio.App;
import com.dorbedor.radio.R;
import com.dorbedor.radio.ServerApp;
import com.dorbedor.radio.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * From the app's start: a feed of more than one page, on a phone's screen that shows part of it.
 * Its own class, as the posts it adds would push FeedTest's posts off the feed's first page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = ServerApp.class)
public class FeedPagesTest {

    /** A next page that failed to load while the device was offline loads once it is back online. */
    @Test
    public void pageThatFailedOfflineLoadsOnceOnline() throws Exception {
        // Lin Qiu makes 20 playlists: they fill the first page, her two posts go to the second.
        for (int i = 1; i <= 20; i++) {
            App.otherDevice("13800000001", "/music/playlist/create", "name=Set+" + i);
        }
        MainActivity main = signIn("13900000010");
        App.click(main, R.id.main_tag_feed);
        waitForText(main, "Set 20");
        RecyclerView list = (RecyclerView) App.find(main, R.id.recycler_view);

        Social.nextPageOnceOnline(main, list, "From the studio.");
    }
}
