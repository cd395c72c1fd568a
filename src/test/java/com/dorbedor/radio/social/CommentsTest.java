/*
 * One walk through the comments of "Northern Wind" from the feed: an empty comment is refused with
 * a toast, a new one is sent, an existing comment is liked and replied to, and the rights to
 * delete are compared. The row of the comment "谢谢" is taken once and used for the like, the reply
 * and the tap that must open no dialog. Deleting one's own comment goes through a confirm dialog.
 */
package com.dorbedor.radio.social;

import static com.dorbedor.radio.social.Social.confirm;
import static com.dorbedor.radio.social.Social.openMusicianFromFeed;
import static com.dorbedor.radio.social.Social.openSongComments;
import static com.dorbedor.radio.social.Social.row;
import static com.dorbedor.radio.social.Social.text;
import static com.dorbedor.radio.social.Social.toast;
import static com.dorbedor.radio.social.Social.top;
import static com.dorbedor.radio.social.Social.writeComment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.dorbedor.radio.App;
import com.dorbedor.radio.R;
import com.dorbedor.radio.ServerApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** From the app's start: a song's comments, read, add, like, reply and delete. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = ServerApp.class, qualifiers = "w360dp-h3000dp")
public class CommentsTest {

    @Test
    public void songCommentsReadAddLikeReplyDelete() throws Exception {
        Activity page = openMusicianFromFeed();
        openSongComments(page, "Northern Wind");
        App.waitFor(() -> text(top(page), "谢谢") != null);
        // The same row view is used for all later actions on this comment, so it must stay in the
        // list throughout.
        View thanks = row(text(top(page), "谢谢"));

        // An empty comment is not sent: the box stays open and says why.
        App.click(page, R.id.user_input_box_edit_text);
        // Sending an empty text must produce a toast and nothing else; the real comment is sent
        // afterwards from the same open box.
        writeComment(page, "");
        assertEquals("Write something first", toast());
        writeComment(page, "Lovely song");
        App.waitFor(() -> text(top(page), "Lovely song") != null);

        thanks.findViewById(R.id.item_message_like).performClick();
        App.idle(300);
        // Liking raises this comment's count to "1".
        assertEquals("1", ((TextView) thanks.findViewById(R.id.like_text)).getText().toString());

        // The reply action on the row opens the input again, so writeComment sends the answer as a
        // reply.
        thanks.findViewById(R.id.item_message_reply).performClick();
        writeComment(page, "You are welcome");
        App.waitFor(() -> text(top(page), "You are welcome") != null);

        // Someone else's comment on someone else's song offers no delete; one's own does.
        Dialog shown = ShadowDialog.getLatestDialog();
        thanks.performClick();
        App.idle(300);
        assertSame(shown, ShadowDialog.getLatestDialog());
        // One's own comment does open a dialog, and confirm deletes it.
        row(text(top(page), "Lovely song")).performClick();
        confirm();
        App.waitFor(() -> text(top(page), "Lovely song") == null);
    }
}
