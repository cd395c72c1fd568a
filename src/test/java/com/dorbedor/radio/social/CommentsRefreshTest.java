/*
 * Opens the comments of "Northern Wind" from the feed, lets another device delete one of its two
 * comments on the server, then refreshes the list with a hand-built downward drag. The comment
 * that vanishes is the one with id 601; the other stays and the total drops to one.
 */
package com.dorbedor.radio.social;

import static com.dorbedor.radio.social.Social.openMusicianFromFeed;
import static com.dorbedor.radio.social.Social.openSongComments;
import static com.dorbedor.radio.social.Social.text;
import static com.dorbedor.radio.social.Social.top;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.dorbedor.radio.App;
import com.dorbedor.radio.R;
import com.dorbedor.radio.ServerApp;
import com.dorbedor.radio.ui.widget.pullrefreshload.PullRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** From the app's start: a song's comments, pulled down to refresh after someone else changed them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = ServerApp.class, qualifiers = "w360dp-h3000dp")
public class CommentsRefreshTest {

    @Test
    public void pullToRefreshShowsCommentsLeftAfterAnotherDeletes() throws Exception {
        Activity page = openMusicianFromFeed();
        openSongComments(page, "Northern Wind");
        // Both comments must be on screen before the delete, so that the later absence can only
        // come from the refresh.
        App.waitFor(() -> text(top(page), "好听!") != null && text(top(page), "谢谢") != null);

        // The song's author deletes the older comment from another phone; the listener pulls down.
        App.otherDevice("13800000001", "/music/comment/delete", "cid=601");
        PullRefreshLayout pull = top(page).findViewById(R.id.pull_refresh_layout);
        long down = SystemClock.uptimeMillis();
        // One ACTION_DOWN at y 100, then moves at 200 to 600: a 500 pixel downward drag fed
        // straight to the PullRefreshLayout.
        for (int y = 100; y <= 600; y += 100) {
            pull.dispatchTouchEvent(MotionEvent.obtain(down, down, y == 100 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        // Lifting at the drag's end releases the pull.
        pull.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_UP, 100, 600, 0));
        // The refresh must end, and the list be given time to redraw, before its texts are
        // checked.
        App.waitFor(() -> !pull.isRefreshing());
        App.idle(1000);

        assertNull(text(top(page), "好听!"));
        assertNotNull(text(top(page), "谢谢"));
        assertNotNull(text(top(page), "1 in total"));
    }
}
