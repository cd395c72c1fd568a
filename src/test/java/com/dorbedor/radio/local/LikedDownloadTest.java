/*
 * Signs in a listener whose liked songs download without a request, then opens the offline list
 * and checks both titles. In the manage screen, every song is selected and upgraded, and the plain
 * files must be replaced by "_hd" files. Reopening the list shows the high-quality flag on a row.
 */
package com.dorbedor.radio.local;

import static com.dorbedor.radio.local.Lists.listView;
import static com.dorbedor.radio.local.Lists.offlineFile;
import static com.dorbedor.radio.local.Lists.openList;
import static com.dorbedor.radio.local.Lists.row;
import static com.dorbedor.radio.local.Lists.titles;
import static com.dorbedor.radio.local.Lists.waitLong;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.dorbedor.radio.App;
import com.dorbedor.radio.R;
import com.dorbedor.radio.ServerApp;
import com.dorbedor.radio.ui.activity.MainActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Liked songs download by themselves, and the offline list upgrades them to the higher quality. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class LikedDownloadTest {

    @Test
    public void likedSongsDownloadByThemselvesAndUpgradeToHigherQuality() throws Exception {
        MainActivity main = Lists.mainSignedIn();
        // Signing in alone starts these downloads, so the test only waits for the files.
        waitLong(() -> offlineFile("101").exists() && offlineFile("103").exists());
        Activity offline = openList(main, R.id.offline_list);
        assertEquals(List.of("Northern Wind", "Riverside"), titles(listView(offline)));

        // Manage, "select all", upgrade.
        ListView manage = Lists.manage(offline);
        // Tapping row 0, "select all", selects both songs.
        Lists.tapRow(manage, manage.getChildAt(0));
        App.click(offline, R.id.upgrade_quality);

        waitLong(() -> offlineFile("101_hd").exists() && offlineFile("103_hd").exists());
        // After the upgrade, the plain files are gone, not kept beside the new ones.
        assertTrue(!offlineFile("101").exists() && !offlineFile("103").exists());
        offline.onBackPressed();
        // The list is opened again so its rows are bound afresh and show the new flag.
        assertTrue(row(openList(main, R.id.offline_list), "Riverside").findViewById(R.id.is_hq_flag).isShown());
    }
}
