/*
 * Plays a fresh song, then checks that the recently played list names it. It then clears the list
 * through the top bar's right-hand option and a confirmation. The emptied screen must show its
 * empty tip with its text and must hide the clear option.
 */
package com.dorbedor.radio.local;

import static com.dorbedor.radio.local.Lists.listView;
import static com.dorbedor.radio.local.Lists.openList;
import static com.dorbedor.radio.local.Lists.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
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

/** The recently played list shows what was played until the user clears it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class RecentListTest {

    @Test
    public void recentListShowsWhatWasPlayedUntilCleared() throws Exception {
        App.setWifi(true);
        // Wi-Fi is set before launch, so the app starts on that network.
        MainActivity main = Lists.launch();
        String title = Lists.playNewSong(main);
        Activity recent = openList(main, R.id.recent_list);
        assertTrue(titles(listView(recent)).contains(title));

        // The top bar's right-hand option asks for confirmation before it clears, so the dialog is
        // confirmed next.
        App.click(recent, R.id.top_bar_right_option);
        App.confirm();
        // Waits for the tip to appear before reading its text, because clearing does not finish at
        // the click.
        App.waitFor(() -> recent.findViewById(R.id.null_tip).isShown());
        assertEquals("Nothing played yet", ((TextView) recent.findViewById(R.id.null_tip)).getText().toString());
        // Once the list is empty the clear option is GONE, not just INVISIBLE, so it takes no
        // space in the bar.
        assertEquals(View.GONE, recent.findViewById(R.id.top_bar_right_option).getVisibility());
    }
}
