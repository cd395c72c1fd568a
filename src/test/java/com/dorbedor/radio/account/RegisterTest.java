/*
 * Walks through sign-up on SignActivity, whose steps are fragments checked with Account.shown. The
 * SMS code is read back from the in-process server instead of a phone, and the wrong code is built
 * so that it always differs from the real one. Each failing step is asserted through its toast
 * before the valid input is typed into the same field. The birthday is then read back from the
 * profile editor after the sign screen closes.
 */
package com.dorbedor.radio.account;

import static com.dorbedor.radio.account.Account.shown;
import static com.dorbedor.radio.account.Account.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.Spinner;

import com.dorbedor.radio.App;
import com.dorbedor.radio.R;
import com.dorbedor.radio.ServerApp;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.ui.activity.EditProfileActivity;
import com.dorbedor.radio.ui.activity.MainActivity;
import com.dorbedor.radio.ui.activity.SignActivity;
import com.dorbedor.radio.ui.fragment.oauth.FillInInfo;
import com.dorbedor.radio.ui.fragment.oauth.SendSMSCode;
import com.dorbedor.radio.ui.fragment.oauth.UsingTerms;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Register with a phone number and an SMS code. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class RegisterTest {

    /**
     * Register on the login screen: the terms open; a code is sent to the phone; a wrong code is
     * answered by the server's error; the profile form refuses a short password; then the new
     * account is made and logged in, its profile showing the birthday picked.
     */
    @Test
    public void registerWithPhoneAndCode() throws Exception {
        // Tapping the nick while signed out leads to SignActivity.
        MainActivity main = Account.tapInMineMenu(R.id.nick);
        SignActivity sign = App.followStarted(SignActivity.class);
        // The top bar's right option switches from login to the SMS-code form.
        App.click(sign, R.id.top_bar_right_option);
        assertNotNull(shown(sign, SendSMSCode.class));
        App.click(sign, R.id.use_item);
        App.idle(300);
        assertNotNull(shown(sign, UsingTerms.class));
        // Back returns from the terms to the SMS form, and the idle lets that fragment change
        // finish.
        sign.onBackPressed();
        App.idle(300);

        // China's dialling code comes first in the country list.
        ((Spinner) ((ViewGroup) sign.findViewById(R.id.phone_number)).getChildAt(0)).setSelection(0);
        type(sign, R.id.intl_phone_edit__phone, "13900000099");
        App.click(sign, R.id.get_sms_code);
        // The server has a code only once the app's request reaches it, so the test waits before
        // reading it.
        App.waitFor(() -> App.server().smsCode("13900000099") != null);
        String code = App.server().smsCode("13900000099");
        // If the real code is "0000", "0001" is typed, and otherwise "0000", so the code typed is
        // wrong in either case.
        type(sign, R.id.sms_code, code.equals("0000") ? "0001" : "0000");
        App.click(sign, R.id.next_step);
        App.waitFor(() -> "验证码错误".equals(App.toast()));
        // With a wrong code, the flow must not move on to the profile form.
        assertNull(shown(sign, FillInInfo.class));

        type(sign, R.id.sms_code, code);
        App.click(sign, R.id.next_step);
        App.waitFor(() -> shown(sign, FillInInfo.class) != null);
        type(sign, R.id.nick, "Newcomer");
        // A two-character password is refused, and its tip is read at once with no wait, right
        // after the click.
        type(sign, R.id.password, "ab");
        App.click(sign, R.id.done);
        assertEquals(sign.getString(R.string.register_input_password_tip), App.toast());

        type(sign, R.id.password, "abc123");
        App.click(sign, R.id.birthday_pick);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 2 is March, which is why the profile later shows
        // 1992-03-14.
        picker.updateDate(1992, 2, 14);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle(300);
        App.click(sign, R.id.done);
        // The sign screen finishing marks the account as made and logged in.
        App.waitFor(() -> sign.isFinishing());
        assertEquals("Newcomer", ModelFacade.getUserManager().getCurrentUser().nick);
        // Finished activities are cleared before the profile is opened from the main screen.
        App.closeFinished();
        EditProfileActivity edit = Account.openProfile(main);
        assertEquals("1992-03-14", Account.text(edit, R.id.birthday));
    }
}
