/*
 * Covers the fallback when a device can locate but gets no fix: the network provider is enabled,
 * no location is ever simulated, and after a ten-second wait all three shows and the whole-country
 * label are expected.
 */
package com.dorbedor.radio.show;

import static com.dorbedor.radio.show.Shows.openShows;
import static com.dorbedor.radio.show.Shows.text;
import static com.dorbedor.radio.show.Shows.titles;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;

import com.dorbedor.radio.App;
import com.dorbedor.radio.R;
import com.dorbedor.radio.ServerApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The shows of a device that can locate but gets no fix. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class, qualifiers = "h2000dp")
public class NoFixShowsTest {

    /** With no fix within ten seconds, the whole country's shows are listed. */
    @Test
    public void noFixListsTheWholeCountry() throws Exception {
        LocationManager location = (LocationManager) App.app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Activity shows = openShows();
        // A ten-second wall-clock sleep covers the ten-second wait for a fix before the list is
        // polled.
        Thread.sleep(10000);
        App.waitFor(() -> titles(shows).size() == 3);
        assertEquals("全国 ▼", text(shows, R.id.top_bar_right_text));
    }
}
