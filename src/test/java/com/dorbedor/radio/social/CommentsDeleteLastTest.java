/*
 * Opens a musician's page from the feed, writes the single comment on "Riverside", deletes it
 * through its row's confirm dialog, and checks that the list falls back to its empty text. A null
 * from Social.text stands for the string not being on screen.
 */
package com.dorbedor.radio.social;

import static com.dorbedor.radio.social.Social.confirm;
import static com.dorbedor.radio.social.Social.openMusicianFromFeed;
import static com.dorbedor.radio.social.Social.openSongComments;
import static com.dorbedor.radio.social.Social.row;
import static com.dorbedor.radio.social.Social.text;
import static com.dorbedor.radio.social.Social.top;
import static com.dorbedor.radio.social.Social.writeComment;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.dorbedor.radio.App;
import com.dorbedor.radio.R;
import com.dorbedor.radio.ServerApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** From the app's start: the only comment of a song, written and deleted again. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = ServerApp.class, qualifiers = "w360dp-h3000dp")
public class CommentsDeleteLastTest {

    @Test
    public void deletingTheOnlyCommentEmptiesTheList() throws Exception {
        Activity page = openMusicianFromFeed();
        openSongComments(page, "Riverside");
        App.click(page, R.id.user_input_box_edit_text);
        writeComment(page, "First here");
        // The comment must be on screen before its row can be found and tapped.
        App.waitFor(() -> text(top(page), "First here") != null);

        // Tapping one's own comment opens a dialog that confirm accepts, which deletes it.
        row(text(top(page), "First here")).performClick();
        confirm();
        App.waitFor(() -> text(top(page), "First here") == null);
        // The list is laid out afresh and given time to settle, so the checks below read the empty
        // state and not rows laid out before the delete.
        RecyclerView list = top(page).findViewById(R.id.recycler_view);
        list.requestLayout();
        App.idle(1000);
        // With no comment left, no line with a total may remain.
        assertNull(text(top(page), "in total"));
        assertNotNull(text(top(page), "No comments yet"));
    }
}
