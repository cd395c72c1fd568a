package com.dorbedor.radio.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dorbedor.radio.App;
import com.dorbedor.radio.R;
import com.dorbedor.radio.ServerApp;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.model.NPlaylist;
import com.dorbedor.radio.models.model.NUser;
import com.dorbedor.radio.ui.activity.MusicianActivity;
import com.dorbedor.radio.ui.activity.PlaylistDetailActivity;
import com.dorbedor.radio.ui.activity.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Search songs, musicians and playlists, opened from the mine menu. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class SearchTest {

    /** A hot word searches every type, a tab for each type found; a song plays, a musician and a playlist open. */
    @Test
    public void hotWordSearchesEachTypeAndResultsOpen() throws Exception {
        Activity search = openSearch();
        ViewGroup hot = search.findViewById(R.id.tag_layout);
        App.waitFor(() -> hot.getChildCount() == 4);
        assertEquals("Lin Qiu", ((TextView) hot.getChildAt(0)).getText());
        hot.getChildAt(0).performClick();

        TabLayout tabs = search.findViewById(R.id.search_result_tab);
        App.waitFor(() -> tabs.getTabCount() == 2);
        assertEquals("音乐 （3）", tabs.getTabAt(0).getText());
        assertEquals("音乐人 （1）", tabs.getTabAt(1).getText());
        ViewGroup songs = page(search, 0);
        assertEquals("Northern Wind", line1(songs, 0));
        // On Wi-Fi (on mobile data the app asks before it plays).
        shadowOf((ConnectivityManager) App.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        songs.getChildAt(0).performClick();
        App.waitFor(() -> ModelFacade.getPlayer().getCurrentMusic() != null);
        assertEquals(101, ModelFacade.getPlayer().getCurrentMusic().mid);

        ViewGroup musicians = page(search, 1);
        musicians.getChildAt(0).performClick();
        assertEquals(1, ((NUser) started(MusicianActivity.class).getSerializableExtra("user")).uid);

        // Only playlists match "folk": one list under a header, no tabs.
        enter(search, "folk");
        App.waitFor(() -> tabs.getVisibility() == View.GONE);
        ViewGroup playlists = page(search, 0);
        App.waitFor(() -> "Found 1 playlists for you".equals(((TextView) playlists.getChildAt(0)).getText().toString()));
        playlists.getChildAt(1).performClick();
        assertEquals(201, ((NPlaylist) started(PlaylistDetailActivity.class).getSerializableExtra("playlist")).playlist_id);
    }

    /**
     * An empty box searches the default word only before the first search; after it, Enter on an
     * empty box is refused with a toast. A search that finds nothing shows the joke with the keyword.
     */
    @Test
    public void emptyKeywordIsRefusedAfterASearchAndNothingFoundShowsTheJoke() throws Exception {
        Activity search = openSearch();
        // A keyword that is also a word of the line takes only the keyword's place, then gives it up.
        enter(search, "found");
        App.waitFor(() -> search.findViewById(R.id.search_result_sorry) != null);
        App.waitFor(() -> text(search, R.id.search_result_sorry).contains("“found”"));
        enter(search, "zzz");
        App.waitFor(() -> text(search, R.id.search_result_sorry).contains("“zzz”"));
        App.waitFor(() -> text(search, R.id.search_result_q).equals("Nothing found"));
        assertEquals("Nothing found for “zzz”. Here is something else:", text(search, R.id.search_result_sorry));

        enter(search, "  ");
        assertEquals(search.getString(R.string.fragment_search_empty_toast), App.toast());
        App.idle(500);
        assertEquals(View.GONE, search.findViewById(R.id.search_result).getVisibility());
        assertEquals("Nothing found for “zzz”. Here is something else:", text(search, R.id.search_result_sorry));
    }

    /** Searches go into the history, newest first, once each; a row can be deleted, the rest cleared. */
    @Test
    public void historyKeepsEachKeywordOnceNewestFirstAndClears() throws Exception {
        Activity search = openSearch();
        for (String keyword : new String[]{"Echo", "zzz", "Echo"}) {
            enter(search, keyword);
            App.waitFor(() -> ((ViewGroup) search.findViewById(R.id.search_status)).getChildAt(0).getVisibility() == View.VISIBLE);
        }
        // The clear icon at the right end of the box empties it and brings the history back.
        EditText box = search.findViewById(R.id.search_et);
        box.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, box.getWidth() - 5, 5, 0));
        App.idle(300);
        ViewGroup history = search.findViewById(R.id.search_history_lv);
        assertEquals(View.VISIBLE, search.findViewById(R.id.recent).getVisibility());
        assertEquals("Echo", text(history.getChildAt(0), R.id.text));
        assertEquals("zzz", text(history.getChildAt(1), R.id.text));
        for (int i = 1; i < history.getChildCount(); i++) {
            assertNotEquals("Echo", text(history.getChildAt(i), R.id.text));
        }

        int rows = history.getChildCount();
        history.getChildAt(0).findViewById(R.id.delete).performClick();
        assertEquals(rows - 1, history.getChildCount());
        assertEquals("zzz", text(history.getChildAt(0), R.id.text));
        App.click(search, R.id.clear_history_text);
        assertEquals(0, history.getChildCount());
        assertEquals(View.GONE, search.findViewById(R.id.recent).getVisibility());
        assertTrue(ModelFacade.getSearchStore().getSearchHistory().isEmpty());
    }

    /** Opens the search screen the way a user does: the mine menu, then "search". */
    static Activity openSearch() throws Exception {
        Activity main = App.launchToMain();
        App.click(main, R.id.main_tag_menu);
        App.click(main, R.id.search);
        return App.followStarted(SearchActivity.class);
    }

    /** Types into the search box and presses Enter on the keyboard. */
    static void enter(Activity search, String keyword) {
        EditText box = search.findViewById(R.id.search_et);
        box.setText(keyword);
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        App.idle(300);
    }

    /** The result list on this page of the result pager, once it shows rows. */
    static ViewGroup page(Activity search, int page) throws Exception {
        ViewPager pager = search.findViewById(R.id.search_result_vp);
        pager.setCurrentItem(page, false);
        App.waitFor(() -> pager.getChildCount() > page);
        RecyclerView list = (RecyclerView) pager.getChildAt(page).findViewById(R.id.recycler_view);
        App.waitFor(() -> list.getChildCount() > 1);
        return list;
    }

    static String line1(ViewGroup list, int row) {
        return text(list.getChildAt(row), R.id.item_imgmultiline_line1);
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The intent of the last activity of this type that the app started (not started here). */
    static Intent started(Class<? extends Activity> type) {
        Intent next;
        do {
            next = shadowOf(App.app()).getNextStartedActivity();
            assertNotNull("no " + type.getSimpleName() + " was started", next);
        } while (!next.getComponent().getClassName().equals(type.getName()));
        return next;
    }
}
