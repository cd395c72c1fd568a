package com.dorbedor.radio.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorbedor.radio.App;
import com.dorbedor.radio.R;
import com.dorbedor.radio.ServerApp;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.model.NMusic;
import com.dorbedor.radio.models.model.NUser;
import com.dorbedor.radio.ui.activity.MainActivity;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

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

    /** Waits for downloads, which take some seconds on a busy machine. */
    private static void waitLong(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 3 && !condition.call(); i++) {
            try {
                App.waitFor(condition);
            } catch (AssertionError stillWaiting) {
                // try again
            }
        }
        assertTrue(condition.call());
    }

    /** The view of the screen on top: the fragment added last. */
    private static View top(Activity activity) {
        List<Fragment> fragments = ((FragmentActivity) activity).getSupportFragmentManager().getFragments();
        return fragments.get(fragments.size() - 1).getView();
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
        android.support.v4.app.FragmentActivity list = (android.support.v4.app.FragmentActivity) openList(mainSignedIn(), R.id.favor_list);

        assertEquals(List.of("Northern Wind", "Riverside"), rowTitles(list));
        assertEquals("2 songs", ((TextView) list.findViewById(R.id.play_title)).getText().toString());

        tapRow(list, "Riverside");
        App.waitFor(() -> ModelFacade.getUserManager().getCurrentMusic() != null);
        assertEquals(103, ModelFacade.getUserManager().getCurrentMusic().mid);
        assertEquals(2, ModelFacade.getUserManager().getRadioType());
    }

    @Test
    public void searchInsideFavouritesKeepsMatchesBestFirst() throws Exception {
        Activity list = openList(mainSignedIn(), R.id.favor_list);
        App.click(list, R.id.search_bar);
        EditText query = list.findViewById(R.id.search_et);
        RecyclerView results = list.findViewById(R.id.recycler_view);

        query.setText("wind");
        App.waitFor(() -> titles(results).equals(List.of("Northern Wind")));
        query.setText("riv");
        App.waitFor(() -> titles(results).equals(List.of("Riverside", "Northern Wind")));
    }

    private static List<String> titles(ViewGroup rows) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            titles.add(((TextView) rows.getChildAt(i).findViewById(R.id.music_name)).getText().toString());
        }
        return titles;
    }

    /** Plays the first song of the home screen's new-songs card and returns its title. */
    private static String playNewSong(MainActivity main) throws Exception {
        ViewGroup news = (ViewGroup) main.findViewById(R.id.new_list);
        App.waitFor(() -> news.getChildCount() > 0);
        String title = ((TextView) news.getChildAt(0).findViewById(R.id.music_name)).getText().toString();
        news.getChildAt(0).performClick();
        App.waitFor(() -> ModelFacade.getUserManager().getCurrentMusic() != null);
        assertEquals(title, ModelFacade.getUserManager().getCurrentMusic().mediaName);
        return title;
    }

    private static View row(Activity activity, String title) {
        ListView list = listView(activity);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.music_name);
            if (name != null && name.getText().toString().equals(title)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + title);
    }

    private static File offlineFile(String name) {
        return new File(Environment.getExternalStorageDirectory(), "dorbedor/radio/images_big/" + name);
    }

    @Test
    public void recentListShowsWhatWasPlayedUntilCleared() throws Exception {
        App.setWifi(true);
        MainActivity main = App.launchToMain();
        String title = playNewSong(main);
        Activity recent = openList(main, R.id.recent_list);
        assertEquals(List.of(title), rowTitles(recent));

        App.click(recent, R.id.top_bar_right_option);
        App.confirm();
        App.waitFor(() -> recent.findViewById(R.id.null_tip).isShown());
        assertEquals("Nothing played yet", ((TextView) recent.findViewById(R.id.null_tip)).getText().toString());
        assertEquals(View.GONE, recent.findViewById(R.id.top_bar_right_option).getVisibility());
    }

    @Test
    public void songCachedFromItsMenuIsDownloadedOnWifiAndListedOffline() throws Exception {
        App.setWifi(true);
        MainActivity main = App.launchToMain();
        String title = playNewSong(main);
        int mid = ModelFacade.getUserManager().getCurrentMusic().mid;
        Activity recent = openList(main, R.id.recent_list);
        row(recent, title).findViewById(R.id.more_menu).performClick();
        App.idle(500);
        App.click(recent, R.id.cache);
        // The first time, a dialog offers the offline list.
        App.confirm();
        Activity offline = App.followStarted();

        App.waitFor(() -> offlineFile(String.valueOf(mid)).length() > 0);
        App.idle(1000);
        assertEquals(List.of(title), rowTitles(offline));
        assertTrue(row(offline, title).findViewById(R.id.flag).isShown());
    }

    @Test
    public void likedSongsDownloadByThemselvesAndUpgradeToHigherQuality() throws Exception {
        MainActivity main = mainSignedIn();
        waitLong(() -> offlineFile("101").exists() && offlineFile("103").exists());
        Activity offline = openList(main, R.id.offline_list);
        assertEquals(List.of("Northern Wind", "Riverside"), rowTitles(offline));

        App.click(offline, R.id.top_bar_right_option);
        ListView manage = top(offline).findViewById(R.id.listView);
        manage.performItemClick(manage.getChildAt(0), 0, 0);
        App.idle(500);
        App.click(offline, R.id.upgrade_quality);

        waitLong(() -> offlineFile("101_hd").exists() && offlineFile("103_hd").exists());
        assertTrue(!offlineFile("101").exists() && !offlineFile("103").exists());
        offline.onBackPressed();
        assertTrue(row(openList(main, R.id.offline_list), "Riverside").findViewById(R.id.is_hq_flag).isShown());
    }
}
