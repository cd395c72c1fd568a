package com.dorbedor.radio.show;

import static com.dorbedor.radio.show.Shows.openShows;
import static com.dorbedor.radio.show.Shows.row;
import static com.dorbedor.radio.show.Shows.text;
import static com.dorbedor.radio.show.Shows.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dorbedor.radio.App;
import com.dorbedor.radio.R;
import com.dorbedor.radio.ServerApp;
import com.dorbedor.radio.ui.activity.ShowDetailActivity;
import com.dorbedor.radio.ui.activity.SignActivity;
import com.dorbedor.radio.ui.fragment.popmenu.SharePopMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A show's detail (a tall screen shows every row of the list it is opened from). */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class, qualifiers = "h2000dp")
public class ShowDetailTest {

    /**
     * Where the device cannot locate, the whole country's shows are listed. A show's detail: its
     * online ticket opens the ticket link, the door ticket nothing; favour (after logging in) and
     * follow reach the server; share opens the share menu; the map sends the city to a map app.
     */
    @Test
    public void showDetailFavourFollowTicketShareAndMap() throws Exception {
        Activity shows = openShows();
        App.waitFor(() -> titles(shows).size() == 3);
        assertEquals("全国 ▼", text(shows, R.id.top_bar_right_text));
        row(shows, "Lin Qiu live").performClick();
        Activity detail = App.followStarted(ShowDetailActivity.class);
        App.waitFor(() -> text(detail, R.id.show_type).equals("Concert"));

        ViewGroup prices = detail.findViewById(R.id.price_content);
        prices.getChildAt(1).performClick();
        prices.getChildAt(0).performClick();
        Intent ticket = shadowOf(App.app()).getNextStartedActivity();
        assertEquals(App.server().baseUrl() + "/h5/ticket/401", ticket.getDataString());

        App.click(detail, R.id.favor);
        logIn(App.followStarted(SignActivity.class));
        App.waitFor(() -> App.server().favouriteShows(10).contains(401));
        App.click(detail, R.id.subscribe_txt);
        App.waitFor(() -> text(detail, R.id.subscribe_txt).equals(detail.getString(R.string.mine_menu_subscribed_name)));

        App.click(detail, R.id.top_bar_right_option);
        assertNotNull(((FragmentActivity) detail).getSupportFragmentManager().findFragmentByTag(SharePopMenu.class.getSimpleName()));
        detail.onBackPressed();
        App.idle(300);

        App.click(detail, R.id.show_location);
        Uri geo = Uri.parse("geo:0,0?q=" + Uri.encode("北京"));
        ResolveInfo mapApp = new ResolveInfo();
        mapApp.activityInfo = new ActivityInfo();
        mapApp.activityInfo.packageName = "example.maps";
        mapApp.activityInfo.name = "example.maps.MapActivity";
        shadowOf(App.app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, geo), mapApp);
        App.waitFor(() -> {
            detail.findViewById(R.id.navigation).performClick();
            Intent next = shadowOf(App.app()).getNextStartedActivity();
            return next != null && geo.equals(next.getData());
        });
    }


    /** Logs the listener in on the login screen and waits until it has closed. */
    static void logIn(SignActivity sign) throws Exception {
        ((EditText) sign.findViewById(R.id.login_account)).setText("13900000010");
        ((EditText) sign.findViewById(R.id.login_password)).setText("pass1234");
        App.click(sign, R.id.login);
        App.waitFor(() -> sign.isFinishing());
        App.closeFinished();
    }
}
