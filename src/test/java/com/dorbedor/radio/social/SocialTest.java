package com.dorbedor.radio.social;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dorbedor.radio.App;
import com.dorbedor.radio.R;
import com.dorbedor.radio.ServerApp;
import com.dorbedor.radio.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Jobs 34-39 from the app's start against the replacement server: comments, messages, the
 * following feed, follows and people lists, the musician page, posts and the photo viewer.
 * A tall screen lets the lists lay out all their rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class, qualifiers = "w360dp-h3000dp")
public class SocialTest {

    /** Job 36: the feed tab shows what the people the listener follows posted. */
    @Test
    public void feedShowsPostsOfFollowedMusicians() throws Exception {
        MainActivity main = signIn("13900000010");
        App.click(main, R.id.main_tag_feed);
        waitForText(main, "From the studio.");
        assertNotNull(text(main, "New songs next week."));
        assertNotNull(text(main, "1 following"));
    }

    // ---- driving the app ----

    /** Starts the app and signs in from the mine menu, as a user does. */
    static MainActivity signIn(String phone) throws Exception {
        MainActivity main = App.launchToMain();
        App.click(main, R.id.main_tag_menu);
        App.click(main, R.id.nick);
        Activity sign = App.followStarted();
        ((EditText) sign.findViewById(R.id.login_account)).setText(phone);
        ((EditText) sign.findViewById(R.id.login_password)).setText("pass1234");
        App.click(sign, R.id.login);
        App.waitFor(sign::isFinishing);
        App.click(main, R.id.main_tag_menu);
        return main;
    }

    /** The visible text view on the screen whose text contains this, or null. */
    static TextView text(Activity activity, String part) {
        return text(activity.getWindow().getDecorView(), part);
    }

    static TextView text(View view, String part) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(part)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = text(((ViewGroup) view).getChildAt(i), part);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static TextView waitForText(Activity activity, String part) throws Exception {
        App.waitFor(() -> text(activity, part) != null);
        return text(activity, part);
    }
}
