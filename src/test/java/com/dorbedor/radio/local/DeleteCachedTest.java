/*
 * With Wi-Fi on, one new song is cached through the recent list and its offline file is awaited.
 * The song is then selected in the offline list's manage screen and deleted after confirming. The
 * file must vanish, and the empty list's tip must show.
 */
package com.dorbedor.radio.local;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.dorbedor.radio.App;
import com.dorbedor.radio.R;
import com.dorbedor.radio.ServerApp;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Deleting a cached song in the offline list's manage screen removes its file and row. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class DeleteCachedTest {

    @Test
    public void deletingACachedSongRemovesItsFileAndRow() throws Exception {
        App.setWifi(true);
        Activity offline = Lists.cacheNewSong(Lists.launch());
        File file = Lists.offlineFileOf(Lists.onlyOfflineSong(offline));
        // waitLong allows for a slow download before the file is used.
        Lists.waitLong(file::exists);

        ListView manage = Lists.manage(offline);
        // Row 0 of the manage list is "select all", so row 1 is the only cached song.
        Lists.tapRow(manage, manage.getChildAt(1));
        App.click(offline, R.id.delete);
        App.confirm();

        // The file and the tip are awaited together, since both change after the delete.
        App.waitFor(() -> !file.exists() && offline.findViewById(R.id.null_tip).isShown());
        assertEquals("No offline songs yet", ((TextView) offline.findViewById(R.id.null_tip)).getText().toString());
    }
}
