/*
 * Opens the mine menu as a guest and checks the placeholder nick, then that the affect value and
 * homepage entry are hidden. It then logs in a musician through SignActivity and checks that the
 * same views now show her nick, an influence of 0, the homepage entry and the check-in label.
 */
package com.dorbedor.radio.home;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.dorbedor.radio.App;
import com.dorbedor.radio.R;
import com.dorbedor.radio.ServerApp;
import com.dorbedor.radio.ui.activity.MainActivity;
import com.dorbedor.radio.ui.activity.SignActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The mine menu shows a guest the way to sign in, and a signed-in musician her own data. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class MineMenuTest {

    @Test
    public void guestIsAskedToSignInThenTheMusicianSeesHerData() throws Exception {
        MainActivity main = App.launchToMain();
        App.click(main, R.id.main_tag_menu);
        TextView nick = (TextView) main.findViewById(R.id.nick);
        assertEquals("Tap to sign in", nick.getText().toString());
        // INVISIBLE still takes up its space while GONE does not, and the two checks tell these
        // states apart.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.affect_value).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.my_homepage).getVisibility());

        App.click(main, R.id.nick);
        SignActivity sign = App.followStarted(SignActivity.class);
        ((TextView) sign.findViewById(R.id.login_account)).setText("13800000001");
        ((TextView) sign.findViewById(R.id.login_password)).setText("pass1234");
        App.click(sign, R.id.login);
        // Login is asynchronous, so the nick is waited for before the other views are read.
        App.waitFor(() -> "Lin Qiu".equals(nick.getText().toString()));
        assertEquals("Influence 0", ((TextView) main.findViewById(R.id.affect_value)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.my_homepage).getVisibility());
        assertEquals("Check in", ((TextView) main.findViewById(R.id.sign_in)).getText().toString());
    }
}
