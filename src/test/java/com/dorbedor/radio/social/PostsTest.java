/*
 * Runs one user path through the app under Robolectric. It signs in, opens a musician's page from
 * the feed and taps tag2. It then opens a post's detail, adds a comment, goes back, opens the
 * second picture of another post in the viewer and saves it. Each step waits for text in the
 * screen of the fragment pushed last, so every check reads what is on top at that moment.
 */
package com.dorbedor.radio.social;

import static com.dorbedor.radio.social.Social.openMusicianFromFeed;
import static com.dorbedor.radio.social.Social.row;
import static com.dorbedor.radio.social.Social.text;
import static com.dorbedor.radio.social.Social.top;
import static com.dorbedor.radio.social.Social.waitForText;
import static com.dorbedor.radio.social.Social.writeComment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import java.io.File;

import com.dorbedor.radio.App;
import com.dorbedor.radio.R;
import com.dorbedor.radio.ServerApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * From the app's start: a musician's posts, a post's detail with a new comment, and the
 * photo viewer saving a picture.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = ServerApp.class, qualifiers = "w360dp-h3000dp")
public class PostsTest {

    @Test
    public void postsDetailCommentAndPhotoViewer() throws Exception {
        Activity page = openMusicianFromFeed();
        App.click(page, R.id.tag2);
        // row() climbs to the list's direct child, so the more control that is tapped belongs to
        // this post's row and not to some other post's.
        row(waitForText(page, "New songs next week.")).findViewById(R.id.item_message_more).performClick();
        App.idle(500);
        App.click(page, R.id.comment);
        // Only top(page), the fragment opened last, is searched, so the match must come from the
        // detail screen and not from the page beneath it.
        App.waitFor(() -> text(top(page), "Can't wait.") != null);
        App.click(page, R.id.user_input_box_edit_text);
        writeComment(page, "See you there");
        // The new comment is looked for in the same top screen, so it must show in the detail's
        // list once writeComment has sent it.
        App.waitFor(() -> text(top(page), "See you there") != null);

        App.click(page, R.id.top_bar_back);
        ((ViewGroup) row(text(top(page), "From the studio.")).findViewById(R.id.item_nine_image)).getChildAt(1).performClick();
        App.idle(500);
        assertNotNull(text(top(page), "2 / 2"));
        App.click(page, R.id.save);
        // The wait polls external storage for the saved file, whose name carries the musician's
        // name and the picture's number.
        App.waitFor(() -> new File(android.os.Environment.getExternalStorageDirectory(), "dorbedor/看见音乐相册/Lin Qiu_dorbedor_502_1.jpg").exists());
    }
}
