package com.dorbedor.radio.local;

import static com.dorbedor.radio.local.Lists.row;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dorbedor.radio.App;
import com.dorbedor.radio.R;
import com.dorbedor.radio.ServerApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A song cached from its menu downloads on Wi-Fi and shows in the offline list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class OfflineSongTest {

    @Test
    public void songCachedFromItsMenuIsDownloadedOnWifiAndListedOffline() throws Exception {
        App.setWifi(true);
        Activity offline = Lists.cacheNewSong(Lists.launch());
        String title = Lists.onlyOfflineSong(offline);

        Lists.waitLong(() -> Lists.offlineFileOf(title).length() > 0);
        App.idle(1000);
        assertTrue(row(offline, title).findViewById(R.id.flag).isShown());
        // IM.db keeps it in the offline list (radio 50) for the next start.
        String mid = Lists.offlineFileOf(title).getName();
        assertTrue(Lists.query("SELECT rid FROM radio_music WHERE mid = ?", mid).contains("50"));
    }
}
