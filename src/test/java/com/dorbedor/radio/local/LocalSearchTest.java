/*
 * Likes one more song into the signed-in listener's favourites, then types three queries into the
 * favourites list's search bar. After each query it waits until the recycler's titles are exactly
 * the expected list, in that order. A query that matches one song and two that match three check
 * both which songs stay and how they are ranked.
 */
package com.dorbedor.radio.local;

import static com.dorbedor.radio.local.Lists.openList;
import static com.dorbedor.radio.local.Lists.titles;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.dorbedor.radio.App;
import com.dorbedor.radio.R;
import com.dorbedor.radio.ServerApp;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.model.NMusic;
import com.dorbedor.radio.ui.util.DownloadUtils;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Searching inside the favourites keeps the matching songs, best match first. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class LocalSearchTest {

    @Test
    public void searchInsideFavouritesKeepsMatchesBestFirst() throws Exception {
        Activity list = openList(Lists.mainSignedIn(), R.id.favor_list);
        // Liked now, Open Road (by Echo Band) comes first in the favourites.
        NMusic[] song = new NMusic[1];
        // fetchMusic delivers through an Rx subscription, so the song is kept in a one-element
        // array: a lambda can only capture effectively final locals, but it may write into an
        // array it captures.
        ModelFacade.getMusicSettings().fetchMusic(108).subscribe(music -> song[0] = music);
        // Waits for the subscription to deliver, because addToFavorite below would otherwise get
        // null.
        App.waitFor(() -> song[0] != null);
        DownloadUtils.addToFavorite(song[0]);
        App.click(list, R.id.search_bar);
        // Both views are looked up once and kept, so each later wait reads the same recycler as
        // its contents change.
        EditText query = list.findViewById(R.id.search_et);
        RecyclerView results = list.findViewById(R.id.recycler_view);

        query.setText("wind");
        App.waitFor(() -> titles(results).equals(List.of("Northern Wind")));
        // setText replaces the earlier query, so the list answers "riv" alone and not "windriv".
        query.setText("riv");
        // The wait passes only on equal lists, so the same three songs in another order still fail
        // it.
        App.waitFor(() -> titles(results).equals(List.of("Riverside", "Northern Wind", "Open Road")));
        // Scores 2, 7, 4 in list order: each result goes in after every better one.
        query.setText("ern");
        App.waitFor(() -> titles(results).equals(List.of("Northern Wind", "Riverside", "Open Road")));
    }
}
