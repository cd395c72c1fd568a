package com.dorbedor.radio.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dorbedor.radio.App;
import com.dorbedor.radio.R;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.ui.activity.MainActivity;

import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Drives the local lists (favourites, offline, recent) and their screens in the tests of issue 6. */
final class Lists {

    private Lists() {
    }

    /**
     * Launches the app to the main screen on a device as a phone is: shared storage mounted with
     * room (Robolectric's is unmounted and full), a media player that plays any source
     * (Robolectric's wants each named), and frames that come as the clock is advanced, so that
     * endless animations (the playing tip) let idling end.
     */
    static MainActivity launch() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        ShadowChoreographer.setPaused(true);
        return App.launchToMain();
    }

    /** On Wi-Fi, signs in the seed's listener, whose favourites are Northern Wind and Riverside. */
    static MainActivity mainSignedIn() throws Exception {
        App.setWifi(true);
        MainActivity main = launch();
        App.signIn("13900000010");
        return main;
    }

    /** Opens a list of the mine menu and waits until it shows rows. */
    static Activity openList(MainActivity main, int menuRow) throws Exception {
        App.click(main, menuRow);
        Activity list = App.followStarted();
        App.waitFor(() -> titles(listView(list)).size() > 0);
        return list;
    }

    /** Plays the first song of the home screen's new-songs card and returns its title. */
    static String playNewSong(MainActivity main) throws Exception {
        ViewGroup news = (ViewGroup) main.findViewById(R.id.new_list);
        App.waitFor(() -> news.getChildCount() > 0);
        String title = ((TextView) news.getChildAt(0).findViewById(R.id.music_name)).getText().toString();
        news.getChildAt(0).performClick();
        App.waitFor(() -> ModelFacade.getPlayer().getCurrentMusic() != null);
        assertEquals(title, ModelFacade.getPlayer().getCurrentMusic().mediaName);
        return title;
    }

    /** Plays a new song, caches it from its menu in the recent list and returns the offline list. */
    static Activity cacheNewSong(MainActivity main) throws Exception {
        String title = playNewSong(main);
        Activity recent = openList(main, R.id.recent_list);
        row(recent, title).findViewById(R.id.more_menu).performClick();
        App.idle(500);
        App.click(recent, R.id.cache);
        // The first time, a dialog offers the offline list.
        App.confirm();
        return App.followStarted();
    }

    /** Opens the offline list's manage screen and returns its list, whose row 0 is "select all". */
    static ListView manage(Activity offline) throws Exception {
        App.click(offline, R.id.top_bar_right_option);
        ListView manage = top(offline).findViewById(R.id.listView);
        App.waitFor(() -> manage.getChildCount() > 1);
        return manage;
    }

    /** Waits for downloads, which take some seconds on a busy machine. */
    static void waitLong(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 6 && !condition.call(); i++) {
            try {
                App.waitFor(condition);
            } catch (AssertionError stillWaiting) {
                // try again
            }
        }
        assertTrue(condition.call());
    }

    /** The view of the screen on top: the fragment added last. */
    static View top(Activity activity) {
        List<Fragment> fragments = ((FragmentActivity) activity).getSupportFragmentManager().getFragments();
        return fragments.get(fragments.size() - 1).getView();
    }

    static ListView listView(Activity activity) {
        return activity.findViewById(R.id.listView);
    }

    /** The song titles of the rows shown. */
    static List<String> titles(ViewGroup rows) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = rows.getChildAt(i).findViewById(R.id.music_name);
            if (name != null) titles.add(name.getText().toString());
        }
        return titles;
    }

    static View row(Activity activity, String title) {
        ListView list = listView(activity);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.music_name);
            if (name != null && name.getText().toString().equals(title)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + title);
    }

    /** Taps a row of a list, as a user taps a song. */
    static void tapRow(ListView list, View row) {
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        App.idle(300);
    }

    /** The song that the offline list shows alone. */
    static String onlyOfflineSong(Activity offline) throws Exception {
        App.waitFor(() -> titles(listView(offline)).size() == 1);
        return titles(listView(offline)).get(0);
    }

    /** Rows of the app's database IM.db. */
    static List<String> query(String sql, String... args) {
        List<String> rows = new ArrayList<>();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(App.app().getDatabasePath("IM.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor cursor = db.rawQuery(sql, args)) {
            while (cursor.moveToNext()) rows.add(cursor.getString(0));
        } finally {
            db.close();
        }
        return rows;
    }

    /** The offline file of a song, named by its id as the app names it. */
    static File offlineFileOf(String title) {
        return offlineFile(query("SELECT mid FROM music WHERE mediaName = ?", title).get(0));
    }

    /** A file of the offline songs' folder, as the app names it. */
    static File offlineFile(String name) {
        return new File(Environment.getExternalStorageDirectory(), "dorbedor/radio/images_big/" + name);
    }
}
