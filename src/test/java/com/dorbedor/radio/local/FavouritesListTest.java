/*
 * Signs in the seed's listener, opens the favourites from the mine menu, and checks the two titles
 * in order and the count label. It then taps one row and checks which song plays and with what
 * radio type.
 */
package com.dorbedor.radio.local;

import static com.dorbedor.radio.local.Lists.listView;
import static com.dorbedor.radio.local.Lists.openList;
import static com.dorbedor.radio.local.Lists.row;
import static com.dorbedor.radio.local.Lists.tapRow;
import static com.dorbedor.radio.local.Lists.titles;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.dorbedor.radio.App;
import com.dorbedor.radio.R;
import com.dorbedor.radio.ServerApp;
import com.dorbedor.radio.models.ModelFacade;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The favourites list of the mine menu shows the liked songs and plays them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class FavouritesListTest {

    @Test
    public void favouritesListShowsLikedSongsAndPlaysTheTappedOne() throws Exception {
        Activity list = openList(Lists.mainSignedIn(), R.id.favor_list);

        assertEquals(List.of("Northern Wind", "Riverside"), titles(listView(list)));
        assertEquals("2 songs", ((TextView) list.findViewById(R.id.play_title)).getText().toString());

        // tapRow clicks through the list's own item path, using the row's position, as a finger
        // would.
        tapRow(listView(list), row(list, "Riverside"));
        App.waitFor(() -> ModelFacade.getPlayer().getCurrentMusic() != null);
        // 103 is the id of the song tapped; the radio type is compared as it stands.
        assertEquals(103, ModelFacade.getPlayer().getCurrentMusic().mid);
        assertEquals(2, ModelFacade.getPlayer().getRadioType());
    }
}
