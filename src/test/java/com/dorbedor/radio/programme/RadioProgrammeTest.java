/*
 * Holds the ING chart test and the view helpers that the other programme tests import statically.
 * The test runs the coach marks, chart, footer, share and past issues in one pass because state
 * carries over: the GuideActivity shown on the first visit to a programme is expected not to
 * reopen. The helpers read the player, the latest Robolectric toast and view trees; text and
 * lastToast throw when the view or toast is missing, while playing returns null when nothing
 * plays.
 */
package com.dorbedor.radio.programme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorbedor.radio.App;
import com.dorbedor.radio.R;
import com.dorbedor.radio.ServerApp;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.ui.activity.MainActivity;
import com.dorbedor.radio.ui.activity.RadioDetailActivity;
import com.dorbedor.radio.ui.activity.other.GuideActivity;
import com.dorbedor.radio.ui.widget.VerticalViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Radio programmes (ING, monthly ING, NOW, FM) and coach marks, from the home cards. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class RadioProgrammeTest {

    /**
     * The main screen's coach mark, then the ING card opens this week's chart under its one-time
     * coach mark; a row plays its song, the footer shows the chart's rule, share goes out, and
     * the past issues lead to the monthly chart.
     */
    @Test
    public void ingChartPlaysSharesAndLeadsToTheMonthlyChart() throws Exception {
        MainActivity main = App.launchToMain();
        GuideActivity mainGuide = (GuideActivity) App.followStarted();
        // Four presses of next take the main guide through its steps, and the assert expects the
        // fourth to finish it.
        for (int step = 0; step < 4; step++) {
            App.click(mainGuide, R.id.next);
        }
        assertTrue(mainGuide.isFinishing());
        App.click(main, R.id.click_area);
        RadioDetailActivity detail = (RadioDetailActivity) App.followStarted();
        // Opening the chart starts two activities, and the casts expect the detail first, then its
        // coach mark.
        GuideActivity guide = (GuideActivity) App.followStarted();
        App.click(guide, R.id.radio_detail_step_0);
        assertTrue(guide.isFinishing());

        RecyclerView chart = waitForList(detail, R.id.content_list);
        // As the assert shows, child 2 holds the row ranked 01.
        View first = chart.getChildAt(2);
        assertEquals("01 ▲", text(first, R.id.item_left_index));
        first.performClick();
        App.waitFor(() -> text(first, R.id.item_past_list_title).equals(playing()));

        // The last child is the footer; clicking it opens a page whose link_text_view carries the
        // rule's URL, and the idle lets that page show before getUrls is read.
        chart.getChildAt(chart.getChildCount() - 1).performClick();
        App.idle(300);
        assertEquals("https://www.music-radio.example/aboutus/help/#help24什么是影响力",
                ((TextView) detail.findViewById(R.id.link_text_view)).getUrls()[0].getURL());
        detail.onBackPressed();
        App.idle(300);

        App.click(detail, R.id.top_bar_right_option);
        App.click(detail, R.id.share_btn_wechat);
        assertEquals(detail.getString(R.string.common_share_success), lastToast());

        App.click(detail, R.id.floating_list_button);
        ViewPager tabs = detail.findViewById(R.id.fragment_stack).findViewById(R.id.view_pager);
        tabs.setCurrentItem(1);
        // The click waits until tab 1's page is attached and has a row; reading it earlier would
        // give null.
        App.waitFor(() -> tabs.getChildAt(1).findViewById(R.id.item_root) != null);
        tabs.getChildAt(1).findViewById(R.id.item_root).performClick();
        App.idle(300);
        RadioDetailActivity monthly = (RadioDetailActivity) App.followStarted();
        assertEquals("93", text(waitForList(monthly, R.id.content_list).getChildAt(1), R.id.item_past_list_right_text));
        assertEquals("2024-04", text(monthly.getWindow().getDecorView(), R.id.topic_title_time));

        // The coach mark shows once only.
        shadowOf(App.app()).clearNextStartedActivities();
        App.click(main, R.id.click_area);
        App.followStarted();
        // The queue was cleared, and followStarted has taken the detail, so a null next activity
        // shows the guide was not started again.
        assertNull(shadowOf(App.app()).getNextStartedActivity());
    }

    /** Signs in on the login screen that the app opened. */
    static void signIn(Activity login, String account, String password) throws Exception {
        ((TextView) login.findViewById(R.id.login_account)).setText(account);
        ((TextView) login.findViewById(R.id.login_password)).setText(password);
        App.click(login, R.id.login);
        // Returns only once the user manager reports a login, so callers can click straight after.
        App.waitFor(() -> ModelFacade.getUserManager().isLoggedIn());
    }

    /** Swipes the home screen's card pager to the card at this position. */
    static void showHomeCard(MainActivity main, int position) {
        // find searches the whole decor view for the pager by type; the idle gives the new card
        // time to lay out before callers click it.
        find(main.getWindow().getDecorView(), VerticalViewPager.class).setCurrentItem(position, false);
        App.idle(500);
    }

    /**
     * A list that holds a single child, such as only a header, doesn't count as loaded; the view
     * must be a RecyclerView or the cast throws.
     */
    static RecyclerView waitForList(Activity activity, int id) throws Exception {
        App.waitFor(() -> {
            View list = activity.findViewById(id);
            return list != null && list.getVisibility() == View.VISIBLE && ((RecyclerView) list).getChildCount() > 1;
        });
        return activity.findViewById(id);
    }

    static String playing() {
        // Null when nothing plays, so waitFor can call equals on the expected name without a null
        // check.
        return ModelFacade.getPlayer().getCurrentMusic() == null ? null : ModelFacade.getPlayer().getCurrentMusic().mediaName;
    }

    static String lastToast() {
        // Reads the toast_content view, so it works only for toasts built with that layout.
        return text(ShadowToast.getLatestToast().getView(), R.id.toast_content);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first in child order, with the root itself included; the loop's instanceof check sends
     * leaf views straight to null, and the first match wins.
     */
    static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
