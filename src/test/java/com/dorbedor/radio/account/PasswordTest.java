/*
 * Runs the profile's password page from a refusal to a successful change, then logs out and back
 * in to prove which password now holds. Checks made by the form itself are asserted at once.
 * Answers from the server are awaited as toasts or as a change in the fragments shown. The steps
 * depend on each other's order, because the account's password changes at the server in the middle
 * of the test.
 */
package com.dorbedor.radio.account;

import static com.dorbedor.radio.account.Account.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.dorbedor.radio.App;
import com.dorbedor.radio.R;
import com.dorbedor.radio.ServerApp;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.ui.activity.EditProfileActivity;
import com.dorbedor.radio.ui.activity.MainActivity;
import com.dorbedor.radio.ui.activity.SettingsActivity;
import com.dorbedor.radio.ui.activity.SignActivity;
import com.dorbedor.radio.ui.fragment.oauth.ResetPasswordFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Change the password, log out, log in with the new one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class PasswordTest {

    /**
     * The profile's password page: the server refuses a wrong current password, the form two new
     * ones that differ; the change is made. Settings logs out; the new password logs in.
     */
    @Test
    public void changePasswordLogOutAndLogInWithIt() throws Exception {
        MainActivity main = Account.startLoggedIn("13900000010", "pass1234");
        EditProfileActivity edit = Account.openProfile(main);
        App.click(edit, R.id.reset_password);
        // The reset page is a fragment inside the profile screen, not an activity of its own.
        assertNotNull(Account.shown(edit, ResetPasswordFragment.class));
        // The form sends nothing until the server has said how the password is changed (its title).
        App.waitFor(() -> edit.getString(R.string.edit_profile_reset_pass_title).equals(Account.text(edit, R.id.top_bar_title)));

        // Both new passwords match, so the form sends the request and the server refuses the wrong
        // current password.
        type(edit, R.id.current_pass, "wrong");
        type(edit, R.id.new_pass, "newpass1");
        type(edit, R.id.new_again_pass, "newpass1");
        App.click(edit, R.id.top_bar_right_option);
        App.waitFor(() -> "原密码错误".equals(App.toast()));

        type(edit, R.id.current_pass, "pass1234");
        // Only the repeat field changes, so the two new passwords differ. The form refuses before
        // sending, and the toast is asserted without waiting.
        type(edit, R.id.new_again_pass, "newpass2");
        App.click(edit, R.id.top_bar_right_option);
        assertEquals(edit.getString(R.string.edit_profile_reset_password_new_again_pass_not_equal), App.toast());

        type(edit, R.id.new_again_pass, "newpass1");
        App.click(edit, R.id.top_bar_right_option);
        // The page closes only after the server accepts the change.
        App.waitFor(() -> Account.shown(edit, ResetPasswordFragment.class) == null);

        App.click(main, R.id.setting);
        SettingsActivity settings = App.followStarted(SettingsActivity.class);
        App.click(settings, R.id.setting_logout);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.waitFor(() -> !ModelFacade.getUserManager().isLoggedIn());

        // Once logged out, the mine menu's nick entry opens the login screen.
        App.click(main, R.id.nick);
        SignActivity sign = App.followStarted(SignActivity.class);
        type(sign, R.id.login_account, "13900000010");
        type(sign, R.id.login_password, "pass1234");
        App.click(sign, R.id.login);
        // The old password is refused now, which shows the change reached the server.
        App.waitFor(() -> "用户名或密码错误".equals(App.toast()));
        assertFalse(ModelFacade.getUserManager().isLoggedIn());
        Account.logIn(sign, "13900000010", "newpass1");
        assertEquals(10, ModelFacade.getUserManager().getCurrentUser().uid);
    }
}
