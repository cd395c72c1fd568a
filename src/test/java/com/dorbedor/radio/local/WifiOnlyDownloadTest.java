/*
 * Starts on mobile data and signs in, so the account's offline songs are listed but not
 * downloaded. One row shows its progress bar and its file is absent. With Wi-Fi on, both files
 * must appear and that row must show its flag instead.
 */
package com.dorbedor.radio.local;

import static com.dorbedor.radio.local.Lists.listView;
import static com.dorbedor.radio.local.Lists.offlineFile;
import static com.dorbedor.radio.local.Lists.openList;
import static com.dorbedor.radio.local.Lists.row;
import static com.dorbedor.radio.local.Lists.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dorbedor.radio.App;
import com.dorbedor.radio.R;
import com.dorbedor.radio.ServerApp;
import com.dorbedor.radio.ui.activity.MainActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Offline songs wait on mobile data and download once the phone is on Wi-Fi. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class WifiOnlyDownloadTest {

    @Test
    public void offlineSongsWaitForWifi() throws Exception {
        // Wi-Fi is off before launch and sign-in, so no download can start before the first
        // checks.
        App.setWifi(false);
        MainActivity main = Lists.launch();
        App.signIn("13900000010");

        Activity offline = openList(main, R.id.offline_list);
        assertEquals(List.of("Northern Wind", "Riverside"), titles(listView(offline)));
        assertTrue(row(offline, "Riverside").findViewById(R.id.progress).isShown());
        // Confirms the row's progress bar means waiting, not a file already on disk.
        assertFalse(offlineFile("103").exists());

        App.setWifi(true);
        Lists.waitLong(() -> offlineFile("101").exists() && offlineFile("103").exists());
        // Lets the app run after the files land, so the row can swap its progress bar for its flag
        // before the check.
        App.idle(1500);
        assertTrue(row(offline, "Riverside").findViewById(R.id.flag).isShown());
    }
}
