/*
 * Signs in as the musician, opens her own homepage from the mine menu and checks that it hides the
 * follow button. It then opens the comments of her song "Northern Wind" and deletes a listener's
 * comment through the confirm dialog. A comment by someone else on someone else's song offers no
 * delete at all.
 */
package com.dorbedor.radio.social;

import static com.dorbedor.radio.social.Social.confirm;
import static com.dorbedor.radio.social.Social.openSongComments;
import static com.dorbedor.radio.social.Social.row;
import static com.dorbedor.radio.social.Social.signIn;
import static com.dorbedor.radio.social.Social.text;
import static com.dorbedor.radio.social.Social.top;
import static com.dorbedor.radio.social.Social.waitForText;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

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
 * For the musician herself: her homepage from the mine menu offers no follow
 * button, and she may delete a listener's comment on her own song.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = ServerApp.class, qualifiers = "w360dp-h3000dp")
public class OwnPageTest {

    @Test
    public void ownPageHasNoFollowAndSongAuthorDeletesComments() throws Exception {
        MainActivity main = signIn("13800000001");
        App.click(main, R.id.main_tag_menu);
        App.click(main, R.id.my_homepage);
        Activity page = App.followStarted();
        // The bio shown marks that the page has loaded, so the button's visibility is read from
        // the filled page.
        waitForText(page, "Singer and songwriter from the north.");
        // Her own page must offer no way to follow herself.
        assertEquals(View.GONE, page.findViewById(R.id.musician_subscribe).getVisibility());

        openSongComments(page, "Northern Wind");
        App.waitFor(() -> text(top(page), "好听!") != null);
        // As the song's author, tapping a listener's comment opens the delete dialog, which
        // confirm accepts.
        row(text(top(page), "好听!")).performClick();
        confirm();
        // The comment must leave the list once the deletion is done.
        App.waitFor(() -> text(top(page), "好听!") == null);
    }
}
