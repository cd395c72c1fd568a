/*
 * Checks the login screen that "my account" puts in front of a logged-out user. It covers the
 * forgot-password link, a refusal made by the form itself, a refusal made by the server, and then
 * a successful login. Typing and reading go through the Account helpers, and every asynchronous
 * result is awaited with App.waitFor.
 */
package com.dorbedor.radio.account;

import static com.dorbedor.radio.account.Account.shown;
import static com.dorbedor.radio.account.Account.text;
import static com.dorbedor.radio.account.Account.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dorbedor.radio.App;
import com.dorbedor.radio.R;
import com.dorbedor.radio.ServerApp;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.ui.activity.AccountActivity;
import com.dorbedor.radio.ui.activity.SignActivity;
import com.dorbedor.radio.ui.activity.WebViewActivity;
import com.dorbedor.radio.ui.fragment.account.AccountFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Log in with account and password; forgot password. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class LoginTest {

    /**
     * "My account" needs a login: the login screen opens first, "forgot password" there opens the
     * reset page, the form refuses an empty account, the server a wrong password; after the login
     * the account opens.
     */
    @Test
    public void logInThenTheAccountOpens() throws Exception {
        // The user is logged out, so this tap starts the login screen instead of the account.
        Account.tapInMineMenu(R.id.my_account);
        SignActivity sign = App.followStarted(SignActivity.class);

        App.click(sign, R.id.find_password);
        // Reading the started web intent consumes it, and the login screen stays current.
        Intent web = shadowOf(App.app()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.musicradio.example/api/reset/", web.getStringExtra("url"));

        type(sign, R.id.login_password, "pass1234");
        // With the account field left empty, the form refuses without sending anything. The toast
        // can therefore be asserted at once, and the password field is cleared.
        App.click(sign, R.id.login);
        assertEquals(sign.getString(R.string.fragment_login_please_input_email), App.toast());
        assertEquals("", text(sign, R.id.login_password));

        type(sign, R.id.login_account, "13900000010");
        type(sign, R.id.login_password, "wrong");
        App.click(sign, R.id.login);
        // The server refuses the wrong password. Its reply arrives in the background, so the test
        // waits for the toast.
        App.waitFor(() -> "用户名或密码错误".equals(App.toast()));
        assertFalse(ModelFacade.getUserManager().isLoggedIn());

        Account.logIn(sign, "13900000010", "pass1234");
        assertEquals(10, ModelFacade.getUserManager().getCurrentUser().uid);
        // Once logged in, the account screen that the first tap asked for opens.
        assertNotNull(shown(App.followStarted(AccountActivity.class), AccountFragment.class));
    }
}
