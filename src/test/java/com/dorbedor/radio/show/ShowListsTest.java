/*
 * Two Robolectric walks through the app against ServerApp. One logs in, checks the empty
 * favourite-show list, favours a show picked from the full list and unfavours it again, watching
 * the favourite list that stays open underneath and finally the server. The other goes from the
 * show list through a show's organiser page to that venue's own show list. Rows are read with
 * Shows.titles and Shows.row, which see only the RecyclerView's attached children, so only rows
 * laid out on the screen count.
 */
package com.dorbedor.radio.show;

import static com.dorbedor.radio.show.Shows.row;
import static com.dorbedor.radio.show.Shows.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dorbedor.radio.App;
import com.dorbedor.radio.R;
import com.dorbedor.radio.ServerApp;
import com.dorbedor.radio.ui.activity.MusicianActivity;
import com.dorbedor.radio.ui.activity.ShowDetailActivity;
import com.dorbedor.radio.ui.activity.ShowListActivity;
import com.dorbedor.radio.ui.activity.SignActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** My favourite shows and a venue's shows (a tall screen shows every row). */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class, qualifiers = "h2000dp")
public class ShowListsTest {

    /** "My shows" starts empty and leads to the show list; it gains a show favoured there and drops it unfavoured. */
    @Test
    public void myShowsFollowFavourAndUnfavour() throws Exception {
        Activity main = App.launchToMain();
        App.click(main, R.id.main_tag_menu);
        App.click(main, R.id.nick);
        // Tapping the nick starts SignActivity, and the login is done there before the menu is
        // used again.
        ShowDetailTest.logIn(App.followStarted(SignActivity.class));
        App.click(main, R.id.main_tag_menu);
        App.click(main, R.id.my_show);
        Activity mine = App.followStarted(ShowListActivity.class);
        // The empty state's action being on screen marks that the list has loaded with no shows;
        // only then is its text compared.
        App.waitFor(() -> mine.findViewById(R.id.empty_action).isShown());
        assertEquals(mine.getString(R.string.fragment_show_list_empty_zero), Shows.text(mine, R.id.empty_text));

        App.click(mine, R.id.empty_action);
        Activity all = App.followStarted(ShowListActivity.class);
        // Shows.row finds a row by its title's index among the attached rows, so the title must be
        // present before the click.
        App.waitFor(() -> titles(all).contains("Late Jazz"));
        row(all, "Late Jazz").performClick();
        Activity detail = App.followStarted(ShowDetailActivity.class);
        // A filled show type marks that the detail has loaded before favor is tapped.
        App.waitFor(() -> Shows.text(detail, R.id.show_type).length() > 0);
        App.click(detail, R.id.favor);
        // mine is the favourite list opened first, still underneath; it must show the new
        // favourite without being reopened.
        App.waitFor(() -> titles(mine).equals(Arrays.asList("Late Jazz")));

        App.click(detail, R.id.favor);
        App.waitFor(() -> titles(mine).isEmpty());
        // The server must hold no favourite show either, not only the screen.
        assertTrue(App.server().favouriteShows(10).isEmpty());
    }

    /** The organiser's page of a show leads to all the shows at that venue (its page draws blurred covers). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aVenuesShowsFromItsPage() throws Exception {
        Activity shows = Shows.openShows();
        App.waitFor(() -> titles(shows).contains("Late Jazz"));
        row(shows, "Late Jazz").performClick();
        Activity detail = App.followStarted(ShowDetailActivity.class);
        App.waitFor(() -> Shows.text(detail, R.id.playlist_author_name).equals("Blue Hall"));
        App.click(detail, R.id.footer);
        Activity venue = App.followStarted(MusicianActivity.class);
        App.waitFor(() -> venue.findViewById(R.id.show_more).isShown());
        App.click(venue, R.id.show_more);
        Activity venueShows = App.followStarted(ShowListActivity.class);
        // Waiting for exactly two rows lets the next assertion check their order, not just that
        // they are there.
        App.waitFor(() -> titles(venueShows).size() == 2);
        assertEquals(Arrays.asList("Late Jazz", "Lin Qiu live"), titles(venueShows));
        assertEquals("Shows at Blue Hall", Shows.text(venueShows, R.id.top_bar_title));
    }
}
