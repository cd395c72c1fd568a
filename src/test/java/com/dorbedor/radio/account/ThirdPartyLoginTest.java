package com.dorbedor.radio.account;

import static org.junit.Assert.assertEquals;

import com.dorbedor.radio.App;
import com.dorbedor.radio.R;
import com.dorbedor.radio.ServerApp;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.ui.activity.SignActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Log in with QQ. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class ThirdPartyLoginTest {

    /** QQ's sign-in (a stand-in) hands its user to the app's third-party login on the server. */
    @Test
    public void logInWithQQ() throws Exception {
        Account.tapInMineMenu(R.id.nick);
        SignActivity sign = App.followStarted(SignActivity.class);
        App.click(sign, R.id.sns_qq);
        App.waitFor(() -> sign.isFinishing());
        assertEquals("qq_user", ModelFacade.getUserManager().getCurrentUser().nick);
    }
}
