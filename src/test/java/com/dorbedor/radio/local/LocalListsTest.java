package com.dorbedor.radio.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dorbedor.radio.App;
import com.dorbedor.radio.R;
import com.dorbedor.radio.ServerApp;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.model.NMusic;
import com.dorbedor.radio.models.model.NUser;
import com.dorbedor.radio.ui.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Jobs 20-25: favourites, offline and recent lists, downloads, cache deletion, storage use. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class LocalListsTest {

    /** Signs in the seed's listener, whose favourites are Northern Wind and Riverside. */
    private static MainActivity mainSignedIn() throws Exception {
        App.setWifi(true);
        MainActivity main = App.launchToMain();
        final NUser[] user = new NUser[1];
        ModelFacade.getPlayer().loginWithPhone("13900000010", "pass1234").subscribe(u -> user[0] = u);
        App.waitFor(() -> user[0] != null);
        return main;
    }

    /** Opens a list of the mine menu and waits until it shows rows. */
    private static Activity openList(MainActivity main, int menuRow) throws Exception {
        App.click(main, menuRow);
        Activity list = App.followStarted();
        App.waitFor(() -> rowTitles(list).size() > 0);
        return list;
    }

    private static ListView listView(Activity activity) {
        return activity.findViewById(R.id.listView);
    }

    private static List<String> rowTitles(Activity activity) {
        List<String> titles = new ArrayList<>();
        ListView list = listView(activity);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.music_name);
            if (name != null) titles.add(name.getText().toString());
        }
        return titles;
    }

    private static void tapRow(Activity activity, String title) {
        ListView list = listView(activity);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.music_name);
            if (name != null && name.getText().toString().equals(title)) {
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
                App.idle(300);
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void favouritesListShowsLikedSongsAndPlaysTheTappedOne() throws Exception {
        Activity list = openList(mainSignedIn(), R.id.favor_list);

        assertEquals(List.of("Northern Wind", "Riverside"), rowTitles(list));
        assertEquals("2 songs", ((TextView) list.findViewById(R.id.play_title)).getText().toString());

        tapRow(list, "Riverside");
        App.waitFor(() -> ModelFacade.getUserManager().getCurrentMusic() != null);
        assertEquals(103, ModelFacade.getUserManager().getCurrentMusic().mid);
        assertEquals(2, ModelFacade.getUserManager().getRadioType());
    }
}
