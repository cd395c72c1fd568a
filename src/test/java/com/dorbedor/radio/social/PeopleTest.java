package com.dorbedor.radio.social;

import static com.dorbedor.radio.social.Social.row;
import static com.dorbedor.radio.social.Social.signIn;
import static com.dorbedor.radio.social.Social.text;
import static com.dorbedor.radio.social.Social.waitForText;
import static org.junit.Assert.assertNotNull;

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

/** From the app's start: the people one follows and following a recommended musician. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = ServerApp.class, qualifiers = "w360dp-h3000dp")
public class PeopleTest {

    /**
     * From the feed's count row to the people the listener follows, follow one of the
     * recommended musicians there, and find them in the list when it opens again.
     */
    @Test
    public void followRecommendedMusicianFromPeopleList() throws Exception {
        MainActivity main = signIn("13900000010");
        App.click(main, R.id.main_tag_feed);
        // Left before it has loaded, the list closes quietly.
        row(waitForText(main, "1 following")).performClick();
        App.idle(300);
        App.click(main, R.id.top_bar_back);
        row(text(main, "1 following")).performClick();
        waitForText(main, "Following (1)");
        assertNotNull(text(main, "Lin Qiu"));
        View group = main.findViewById(R.id.recommend1);
        String nick = ((TextView) group.findViewById(R.id.user_name)).getText().toString();
        group.findViewById(R.id.track).performClick();
        App.waitFor(() -> "Following".contentEquals(((TextView) group.findViewById(R.id.track)).getText()));

        App.click(main, R.id.top_bar_back);
        row(text(main, "1 following")).performClick();
        waitForText(main, "Following (2)");
        assertNotNull(text(main.findViewById(R.id.fragment_stack), nick));
    }
}
