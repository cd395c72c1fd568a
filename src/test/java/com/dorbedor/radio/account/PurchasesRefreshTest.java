/*
 * Checks that pulling the purchase-record list down after a new purchase adds exactly one row
 * rather than duplicating the records already shown. Purchases are made for the account through
 * App.otherDevice and paid on the in-process server, so the app learns of them only by asking the
 * server. The list is reached by logging in, opening the account screen and tapping its consume
 * record entry. The refresh is a real drag of touch events on the pull layout, and the rows' text
 * is then read back from the bound views.
 */
package com.dorbedor.radio.account;

import static com.dorbedor.radio.account.Account.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dorbedor.radio.App;
import com.dorbedor.radio.R;
import com.dorbedor.radio.ServerApp;
import com.dorbedor.radio.ui.activity.AccountActivity;
import com.dorbedor.radio.ui.activity.MainActivity;
import com.dorbedor.radio.ui.fragment.account.MusicianConsumeFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A musician's purchase records, pulled down to refresh after another purchase. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class PurchasesRefreshTest {

    @Test
    public void pullingDownListsEachPurchaseOnce() throws Exception {
        // Night Owl has bought two of Echo Band's songs on another phone.
        for (String song : new String[] {"104", "105"}) {
            App.otherDevice("13800000003", "/mobile/weixin/buySong.htm", "music_id=" + song + "&total_fee=100");
            // Each order is paid before the next purchase is made, so that only one order is
            // waiting and get(0) is the one just placed.
            assertTrue(App.server().markPaid(App.server().pendingOrders().get(0)));
        }
        MainActivity main = Account.startLoggedIn("13800000003", "pass1234");
        App.click(main, R.id.my_account);
        // followStarted picks up the activity that the click asked to start; the fragment is then
        // looked up inside it by class.
        Activity account = App.followStarted(AccountActivity.class);
        App.click(account, R.id.consume_record);
        View screen = shown(account, MusicianConsumeFragment.class).getView();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        App.waitFor(() -> list.getAdapter().getItemCount() == 3); // two records and the load-more footer

        // A third purchase, then the list is pulled down.
        App.otherDevice("13800000003", "/mobile/weixin/buySong.htm", "music_id=108&total_fee=100");
        // The third purchase is paid before the drag, so that the refresh can find it on the
        // server.
        assertTrue(App.server().markPaid(App.server().pendingOrders().get(0)));
        View pull = screen.findViewById(R.id.pull_refresh_layout);
        long t = SystemClock.uptimeMillis();
        // The finger goes down at y 50 and moves 60 px every 20 ms for eight steps, to 50 + 60 × 8
        // = 530, where it lifts at 200 ms; that is far enough down to set off the refresh.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int i = 1; i <= 8; i++) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 100, 50 + 60 * i, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 530, 0));
        // Four is three records plus the footer; if the refresh appended the old records again,
        // the count would pass four and this wait would fail.
        App.waitFor(() -> list.getAdapter().getItemCount() == 4);
        // Idling lets the list lay out its new children before they are read.
        App.idle(500);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView content = list.getChildAt(i).findViewById(R.id.content);
            // Rows without a content view, such as the load-more footer, are skipped.
            if (content != null) {
                rows.add(content.getText().toString().trim());
            }
        }
        // The exact list proves that there are three distinct rows in this order, with no repeats.
        assertEquals(List.of("Tip Echo Band on “Open Road”", "Tip Echo Band on “Iron Summer”", "Tip Echo Band on “Static Lights”"), rows);
    }
}
