/*
 * Logs in as a musician account and walks the account screen's pages. Each tap goes through
 * App.click, and each page is checked by finding its fragment under its class name with
 * Account.shown. Balance, revenue and purchase contents come from the replacement server. Pages
 * pushed onto the account screen are popped with back presses before the next entry is tapped, so
 * the entries of the main page can be found again.
 */
package com.dorbedor.radio.account;

import static com.dorbedor.radio.account.Account.shown;
import static com.dorbedor.radio.account.Account.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.dorbedor.radio.App;
import com.dorbedor.radio.R;
import com.dorbedor.radio.ServerApp;
import com.dorbedor.radio.ui.activity.AccountActivity;
import com.dorbedor.radio.ui.activity.MainActivity;
import com.dorbedor.radio.ui.fragment.account.MusicSaleIntroFragment;
import com.dorbedor.radio.ui.fragment.account.MusicianConsumeFragment;
import com.dorbedor.radio.ui.fragment.account.MusicianRevenueFragment;
import com.dorbedor.radio.ui.fragment.account.WithdrawIntroFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A musician's account: balance, revenue and purchases, and the pages about them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class AccountRecordsTest {

    @Test
    public void musicianAccountAndRecords() throws Exception {
        // The server must know this number as a musician with a zero balance and no revenue or
        // purchases; the later checks depend on that.
        MainActivity main = Account.startLoggedIn("13800000001", "pass1234");
        App.click(main, R.id.my_account);
        Activity account = App.followStarted(AccountActivity.class);
        assertEquals("¥0.00", text(account, R.id.sum));

        App.click(account, R.id.revenue_record);
        assertNotNull(shown(account, MusicianRevenueFragment.class));
        // A visible empty view means the revenue list holds no records.
        assertEquals(View.VISIBLE, App.find(account, R.id.empty_view).getVisibility());
        App.click(account, R.id.star_distribution);
        // The link opens another activity with a url extra. Reading the next started intent
        // consumes it, and because that activity is never built, the account screen stays current.
        assertEquals("https://www.music.example/m/stardistribution", shadowOf(App.app()).getNextStartedActivity().getStringExtra("url"));
        App.click(account, R.id.sale_intro);
        assertNotNull(shown(account, MusicSaleIntroFragment.class));
        // Two back presses pop the sale intro and then the revenue page. After a 300 ms idle the
        // account's main page is back, so consume_record can be found.
        account.onBackPressed();
        account.onBackPressed();
        App.idle(300);

        App.click(account, R.id.consume_record);
        assertNotNull(shown(account, MusicianConsumeFragment.class));
        // The tip appears only after the server has answered with an empty list, so the test waits
        // for it instead of asserting at once.
        App.waitFor(() -> text(account, R.id.empty_text).equals(account.getString(R.string.account_consume_null_tip)));
        // Only one page was pushed this time, so a single back press returns to the main page.
        account.onBackPressed();
        App.idle(300);

        App.click(account, R.id.withdraw_intro);
        assertNotNull(shown(account, WithdrawIntroFragment.class));
    }
}
