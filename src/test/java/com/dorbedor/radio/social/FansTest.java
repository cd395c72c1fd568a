package com.dorbedor.radio.social;

import static com.dorbedor.radio.social.Social.row;
import static com.dorbedor.radio.social.Social.signIn;
import static com.dorbedor.radio.social.Social.text;
import static com.dorbedor.radio.social.Social.top;
import static com.dorbedor.radio.social.Social.waitForText;
import static org.junit.Assert.assertNotNull;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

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
 * For a musician: the count row leads to her fans, and from there to the people she
 * follows and to recommended musicians, one of whom she follows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = ServerApp.class, qualifiers = "w360dp-h3000dp")
public class FansTest {

    @Test
    public void musicianSeesFansFollowingsAndRecommendations() throws Exception {
        MainActivity main = signIn("13800000001");
        App.click(main, R.id.main_tag_feed);
        row(waitForText(main, "2 fans")).performClick();
        waitForText(main, "Fans (2)");
        assertNotNull(text(top(main), "Xiao Ming"));
        assertNotNull(text(top(main), "Ada"));

        top(main).findViewById(R.id.track).performClick();
        App.waitFor(() -> text(top(main), "Night Owl") != null);
        top(main).findViewById(R.id.top_bar_back).performClick();
        App.idle(300);
        top(main).findViewById(R.id.recommend).performClick();
        App.idle(300);
        RecyclerView guesses = top(main).findViewById(R.id.recycler_view);
        // Five of the six musicians she does not follow yet, then the search row.
        App.waitFor(() -> guesses.getChildCount() == 6);
        guesses.getChildAt(0).findViewById(R.id.track).performClick();
        App.waitFor(() -> "Following".contentEquals(((TextView) guesses.getChildAt(0).findViewById(R.id.track)).getText()));
    }
}
