package com.dorbedor.radio.account;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.dorbedor.radio.App;
import com.dorbedor.radio.R;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.ui.activity.EditProfileActivity;
import com.dorbedor.radio.ui.activity.MainActivity;
import com.dorbedor.radio.ui.activity.SignActivity;

/** Steps the account tests share: the mine menu, the login form, typing and reading views. */
final class Account {

    private Account() {
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) App.find(activity, id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) App.find(activity, id)).getText().toString();
    }

    /** The fragment of this class that the screen shows, or null. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T shown(Activity activity, Class<T> fragment) {
        return (T) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(fragment.getSimpleName());
    }

    /** Starts the app, opens the mine menu and taps the view with this id there. */
    static MainActivity tapInMineMenu(int id) throws Exception {
        MainActivity main = App.launchToMain();
        App.click(main, R.id.main_tag_menu);
        App.click(main, id);
        return main;
    }

    /** Fills in the login form, taps "sign in" and waits until the login screen has closed. */
    static void logIn(SignActivity sign, String account, String password) throws Exception {
        type(sign, R.id.login_account, account);
        type(sign, R.id.login_password, password);
        App.click(sign, R.id.login);
        App.waitFor(() -> sign.isFinishing());
        App.closeFinished();
    }

    /** Starts the app and logs in through the mine menu's profile entry. */
    static MainActivity startLoggedIn(String account, String password) throws Exception {
        MainActivity main = tapInMineMenu(R.id.nick);
        logIn(App.followStarted(SignActivity.class), account, password);
        return main;
    }

    /** Taps the mine menu's profile entry, once the profile has come from the server. */
    static EditProfileActivity openProfile(MainActivity main) throws Exception {
        App.waitFor(() -> ModelFacade.getUserManager().getUserStatus().profile.identity != null);
        App.click(main, R.id.my_profile);
        return App.followStarted(EditProfileActivity.class);
    }
}
