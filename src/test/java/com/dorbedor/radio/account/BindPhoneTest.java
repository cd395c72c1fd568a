package com.dorbedor.radio.account;

import static com.dorbedor.radio.account.Account.type;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.Spinner;

import com.dorbedor.radio.App;
import com.dorbedor.radio.R;
import com.dorbedor.radio.ServerApp;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.ui.activity.BindPhoneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Bind a phone number, asked of a user who has none. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class BindPhoneTest {

    /** A user without a phone logs in; the bind-phone screen opens and binds the number by its code. */
    @Test
    public void logInWithoutPhoneThenBindOne() throws Exception {
        Account.startLoggedIn("ada@example.com", "ada12345");
        BindPhoneActivity bind = App.followStarted(BindPhoneActivity.class);
        ((Spinner) ((ViewGroup) bind.findViewById(R.id.phone_number)).getChildAt(0)).setSelection(0);
        type(bind, R.id.intl_phone_edit__phone, "13900000077");
        App.click(bind, R.id.get_sms_code);
        App.waitFor(() -> App.server().smsCode("13900000077") != null);
        type(bind, R.id.sms_code, App.server().smsCode("13900000077"));
        App.click(bind, R.id.bind);
        App.waitFor(() -> bind.isFinishing());
        assertTrue(ModelFacade.getUserManager().getCurrentUser().has_phone);
    }
}
