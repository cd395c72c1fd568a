/*
 * Buys a song from the menu of its search result and follows the purchase into the account. The
 * pay sheet's amount rules are checked first; each attempt that passes them creates an order on
 * the server. The test then marks the server's second order paid and delivers a success response
 * to the app's pay-result activity, which closes the sheet and opens the success page. That page
 * leads to the account, whose record list is read. pendingOrders counts the orders at each step:
 * none, one, two.
 */
package com.dorbedor.radio.account;

import static com.dorbedor.radio.account.Account.shown;
import static com.dorbedor.radio.account.Account.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dorbedor.radio.App;
import com.dorbedor.radio.R;
import com.dorbedor.radio.ServerApp;
import com.dorbedor.radio.ui.activity.AccountActivity;
import com.dorbedor.radio.ui.activity.MainActivity;
import com.dorbedor.radio.ui.activity.SearchActivity;
import com.dorbedor.radio.ui.fragment.account.AccountFragment;
import com.dorbedor.radio.ui.fragment.account.PaySuccessFragment;
import com.dorbedor.radio.ui.fragment.popmenu.MusicPayFragment;
import com.dorbedor.radio.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Pay for a song; the purchase shows in the account. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class PayTest {

    /** The row of the search results that shows this song, or null. */
    private static View songRow(View view, String name) {
        TextView line = view.findViewById(R.id.item_imgmultiline_line1);
        if (line != null && name.equals(line.getText().toString()) && view.findViewById(R.id.more_menu) != null
                && view.getParent() instanceof RecyclerView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View row = songRow(((ViewGroup) view).getChildAt(i), name);
                if (row != null) {
                    return row;
                }
            }
        }
        return null;
    }

    /**
     * A song found by search, paid from its menu: the pay sheet refuses less than the price;
     * Alipay (a billing stand-in) answers unpaid; WeChat Pay hands the order on, the test pays it
     * and WeChat answers; the pay-success page opens, and from it the account lists the purchase.
     */
    @Test
    public void payForASongFromItsMenu() throws Exception {
        MainActivity main = Account.startLoggedIn("13900000010", "pass1234");
        App.click(main, R.id.search);
        Activity search = App.followStarted(SearchActivity.class);
        EditText box = search.findViewById(R.id.search_et);
        box.setText("Paper Moon");
        // The search field reacts to Enter, and a single key-down event starts the search.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        App.waitFor(() -> songRow(search.getWindow().getDecorView(), "Paper Moon") != null);
        songRow(search.getWindow().getDecorView(), "Paper Moon").findViewById(R.id.more_menu).performClick();
        // The idle lets the song's menu appear before pay is tapped.
        App.idle(300);
        App.click(search, R.id.pay);
        assertNotNull(shown(search, MusicPayFragment.class));
        // The sheet starts at the song's price.
        assertEquals("2.00", Account.text(search, R.id.pay_et));
        // An amount with more than two decimals, pasted into the emptied field, gives way to it.
        type(search, R.id.pay_et, "");
        ((EditText) App.find(search, R.id.pay_et)).getText().insert(0, ".123");
        // An amount pasted with three decimals is rejected, and the field stays empty.
        assertEquals("", Account.text(search, R.id.pay_et));

        type(search, R.id.pay_et, "1.50");
        App.click(search, R.id.pay_conform);
        // 1.50 is below the 2.00 price, so the sheet refuses it with the price in the toast and no
        // order is created.
        assertEquals(search.getString(R.string.fragment_music_pay_hint2, "2.00"), App.toast());
        assertTrue(App.server().pendingOrders().isEmpty());

        type(search, R.id.pay_et, "2.50");
        App.click(search, R.id.pay_conform);
        App.waitFor(() -> search.getString(R.string.fragment_music_pay_error).equals(App.toast()));
        // 2.50 passes the check, so an order is created, but the default payment option returns an
        // error.
        assertEquals(1, App.server().pendingOrders().size());

        // WeChat is on the device; the order goes to it.
        ResolveInfo weChat = new ResolveInfo();
        weChat.activityInfo = new ActivityInfo();
        weChat.activityInfo.packageName = "com.tencent.mm";
        weChat.activityInfo.name = "com.tencent.mm.ui.tools.ShareImgUI";
        // The package manager now resolves this share intent to the messaging app's package, so
        // that the app can find the app on the device.
        shadowOf(App.app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND)
                .setComponent(new ComponentName(weChat.activityInfo.packageName, weChat.activityInfo.name)).setType("image/*"), weChat);
        App.click(search, R.id.pay_weixinpay);
        App.click(search, R.id.pay_conform);
        App.waitFor(() -> App.server().pendingOrders().size() == 2);
        // markPaid settles the newer order, index 1, at the server and reports whether it found
        // it.
        assertTrue(App.server().markPaid(App.server().pendingOrders().get(1)));
        // WeChat answers through the app's pay-result screen, which hears it as it is created.
        ActivityController<WXPayEntryActivity> wx = Robolectric.buildActivity(WXPayEntryActivity.class,
                new Intent(App.app(), WXPayEntryActivity.class).putExtra("_wxapi_payreq_extdata", "250")).create();
        PayResp paid = new PayResp();
        paid.errCode = 0;
        // An errCode of 0 is that SDK's success code.
        wx.get().onResp(paid);
        App.idle(500);
        // Handling the response finishes the pay-result activity and replaces the pay sheet with
        // the success page on the search screen.
        assertTrue(wx.get().isFinishing());
        assertNull(shown(search, MusicPayFragment.class));
        assertNotNull(shown(search, PaySuccessFragment.class));

        App.click(search, R.id.top_bar_right_option);
        Activity account = App.followStarted(AccountActivity.class);
        assertNotNull(shown(account, AccountFragment.class));
        // The record appears once the account has loaded from the server. The content view's
        // parent is that record's row, so the sum read next belongs to the same purchase.
        App.waitFor(() -> Account.text(account, R.id.content).trim().equals(
                account.getString(R.string.account_consume_record_content, "Lin Qiu", "Paper Moon")));
        View record = (View) App.find(account, R.id.content).getParent();
        assertEquals("¥2.50", ((TextView) record.findViewById(R.id.sum)).getText().toString());
    }
}
