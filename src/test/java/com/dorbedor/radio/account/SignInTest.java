/*
 * Taps the mine menu's sign-in entry as a guest, which leads to login. After logging in, the daily
 * sign-in happens without a second tap, shown by continue_days reaching 1. The sign-in toast and
 * the entry's new label are then checked, and tapping the affect value opens its intro fragment.
 */
package com.dorbedor.radio.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.dorbedor.radio.App;
import com.dorbedor.radio.R;
import com.dorbedor.radio.ServerApp;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.ui.activity.MainActivity;
import com.dorbedor.radio.ui.activity.SignActivity;
import com.dorbedor.radio.ui.fragment.radio.AffectIntroFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Daily sign-in and the affect value. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class SignInTest {

    /** A guest's sign-in asks for a login and then signs in; the affect value opens its page. */
    @Test
    public void signInAfterLoginThenAffectPage() throws Exception {
        MainActivity main = Account.tapInMineMenu(R.id.sign_in);
        Account.logIn(App.followStarted(SignActivity.class), "13900000010", "pass1234");
        App.waitFor(() -> ModelFacade.getUserManager().getCurrentUser().continue_days == 1);
        // The success string is formatted with both the text "1" and the number 1, matching the
        // two arguments it takes.
        assertEquals(main.getString(R.string.mine_menu_sign_in_successfully, "1", 1), App.toast());
        // The label changes after the toast, so it is waited for rather than asserted at once.
        App.waitFor(() -> Account.text(main, R.id.sign_in).equals(main.getString(R.string.mine_menu_sign_in_last_day, 1)));
        App.click(main, R.id.affect_value);
        assertNotNull(Account.shown(main, AffectIntroFragment.class));
    }
}
