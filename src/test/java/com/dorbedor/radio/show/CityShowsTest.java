/*
 * Checks that the shows list follows the device's city. The network provider is enabled, the shows
 * screen is opened, then a simulated fix near Shanghai is delivered and the list is polled until
 * it holds only that city's show. Picking a city from the top bar's list then reloads the shows
 * for that city. The h2000dp qualifier makes the screen tall enough for every row to be laid out
 * so its title can be read.
 */
package com.dorbedor.radio.show;

import static com.dorbedor.radio.show.Shows.openShows;
import static com.dorbedor.radio.show.Shows.text;
import static com.dorbedor.radio.show.Shows.titles;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;

import com.dorbedor.radio.App;
import com.dorbedor.radio.R;
import com.dorbedor.radio.ServerApp;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The shows of a city, located or chosen (a tall screen shows every row). */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class, qualifiers = "h2000dp")
public class CityShowsTest {

    /** The home "show" card lists the shows of the city the device is in; the city list picks another. */
    @Test
    public void showsOfTheLocatedCityThenOfAChosenCity() throws Exception {
        LocationManager location = (LocationManager) App.app().getSystemService(Context.LOCATION_SERVICE);
        // The provider is enabled before the screen opens, so a location source exists when the
        // screen starts.
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Activity shows = openShows();
        Location shanghai = new Location(LocationManager.NETWORK_PROVIDER);
        shanghai.setLatitude(31.2);
        shanghai.setLongitude(121.5);
        // The fix arrives after the screen is open; latitude 31.2 and longitude 121.5 lie in
        // Shanghai, which the top bar must then name.
        shadowOf(location).simulateLocation(shanghai);
        App.waitFor(() -> titles(shows).equals(Arrays.asList("Spring Noise Festival")));
        assertEquals("上海 ▼", text(shows, R.id.top_bar_right_text));

        App.click(shows, R.id.top_bar_right_option);
        ListView cities = shows.findViewById(R.id.city_lv);
        App.waitFor(() -> cities.getAdapter() != null);
        assertEquals("上海", cities.getAdapter().getItem(1));
        assertEquals("北京", cities.getAdapter().getItem(3));
        // A null view still passes position 3, Beijing, to the list's click listener, and
        // Beijing's two shows replace the list.
        cities.performItemClick(null, 3, 0);
        App.waitFor(() -> titles(shows).size() == 2);
        assertEquals(Arrays.asList("Late Jazz", "Lin Qiu live"), titles(shows));
        assertEquals("北京 ▼", text(shows, R.id.top_bar_right_text));
    }
}
