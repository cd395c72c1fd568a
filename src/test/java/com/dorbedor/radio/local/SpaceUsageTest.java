/*
 * Waits until two favourite downloads are on disk, then opens the storage screen from Settings and
 * reads the size it shows for each kind of download. It then clears the favourites' downloads,
 * waits for both files to go, and reopens the screen. The favourites' size must now read as zero.
 */
package com.dorbedor.radio.local;

import static com.dorbedor.radio.local.Lists.offlineFile;
import static com.dorbedor.radio.local.Lists.waitLong;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.dorbedor.radio.App;
import com.dorbedor.radio.R;
import com.dorbedor.radio.ServerApp;
import com.dorbedor.radio.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The settings' storage screen shows what the downloads take and clears the favourites'. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class SpaceUsageTest {

    @Test
    public void storageScreenShowsAndClearsTheFavouritesDownloads() throws Exception {
        MainActivity main = Lists.mainSignedIn();
        // The sizes are read only once both files exist, since the screen shows what is on disk at
        // the moment it opens.
        waitLong(() -> offlineFile("101").exists() && offlineFile("103").exists());
        App.click(main, R.id.setting);
        Activity settings = App.followStarted();
        App.click(settings, R.id.setting_cache_clean);
        // An empty total means the screen has not filled in its sizes yet, so each read of the
        // sizes follows this wait.
        App.waitFor(() -> text(settings, R.id.space_usage_total_tv).length() > 0);
        // Two liked songs, 168 s and 187 s long: 7.1 and 7.9 MB.
        assertEquals("14.9M", text(settings, R.id.space_usage_favor_tv));
        // No other downloads are on disk, so the other size is formatted as zero kilobytes.
        assertEquals("0.0K", text(settings, R.id.space_usage_other_tv));

        App.click(settings, R.id.space_usage_favor);
        App.confirm();
        waitLong(() -> !offlineFile("101").exists() && !offlineFile("103").exists());
        // Back leaves the storage screen inside the same settings activity, so its cache entry can
        // be tapped again to recompute the sizes.
        settings.onBackPressed();
        App.click(settings, R.id.setting_cache_clean);
        App.waitFor(() -> text(settings, R.id.space_usage_total_tv).length() > 0);
        assertEquals("0.0K", text(settings, R.id.space_usage_favor_tv));
    }

    /**
     * Reads the shown text of the TextView with this id; a view of another type fails with a
     * ClassCastException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
