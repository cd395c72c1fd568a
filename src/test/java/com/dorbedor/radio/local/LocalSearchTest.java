package com.dorbedor.radio.local;

import static com.dorbedor.radio.local.Lists.openList;
import static com.dorbedor.radio.local.Lists.titles;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.dorbedor.radio.App;
import com.dorbedor.radio.R;
import com.dorbedor.radio.ServerApp;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 21: searching inside the favourites keeps the matching songs, best match first. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class LocalSearchTest {

    @Test
    public void searchInsideFavouritesKeepsMatchesBestFirst() throws Exception {
        Activity list = openList(Lists.mainSignedIn(), R.id.favor_list);
        App.click(list, R.id.search_bar);
        EditText query = list.findViewById(R.id.search_et);
        RecyclerView results = list.findViewById(R.id.recycler_view);

        query.setText("wind");
        App.waitFor(() -> titles(results).equals(List.of("Northern Wind")));
        query.setText("riv");
        App.waitFor(() -> titles(results).equals(List.of("Riverside", "Northern Wind")));
    }
}
