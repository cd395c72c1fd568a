package com.dorbedor.radio.local;

import static com.dorbedor.radio.local.Lists.listView;
import static com.dorbedor.radio.local.Lists.offlineFile;
import static com.dorbedor.radio.local.Lists.row;
import static com.dorbedor.radio.local.Lists.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dorbedor.radio.App;
import com.dorbedor.radio.R;
import com.dorbedor.radio.ServerApp;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.model.NMusic;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 22: a song cached from its menu downloads on Wi-Fi and shows in the offline list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class OfflineSongTest {

    @Test
    public void songCachedFromItsMenuIsDownloadedOnWifiAndListedOffline() throws Exception {
        App.setWifi(true);
        Activity offline = Lists.cacheNewSong(App.launchToMain());
        NMusic song = ModelFacade.getUserManager().getCurrentMusic();

        Lists.waitLong(() -> offlineFile(String.valueOf(song.mid)).length() > 0);
        App.idle(1000);
        assertEquals(List.of(song.mediaName), titles(listView(offline)));
        assertTrue(row(offline, song.mediaName).findViewById(R.id.flag).isShown());
    }
}
