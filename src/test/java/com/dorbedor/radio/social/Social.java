package com.dorbedor.radio.social;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dorbedor.radio.App;
import com.dorbedor.radio.R;
import com.dorbedor.radio.models.cache.ModelManager;
import com.dorbedor.radio.ui.activity.MainActivity;

import java.net.ServerSocket;

import okhttp3.ConnectionPool;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Drives the social screens as a user does: sign in, find texts, rows and wait for them. */
final class Social {

    private Social() {
    }

    /** Starts the app and signs in from the mine menu, as a user does. */
    static MainActivity signIn(String phone) throws Exception {
        MainActivity main = App.launchToMain();
        App.click(main, R.id.main_tag_menu);
        App.click(main, R.id.nick);
        logIn(App.followStarted(), phone);
        // The top bar, shown below the open menu, closes it.
        App.click(main, R.id.main_topbar);
        return main;
    }

    /** Fills in and sends the sign-in screen the app opened; it closes once signed in. */
    static void logIn(Activity sign, String phone) throws Exception {
        ((EditText) sign.findViewById(R.id.login_account)).setText(phone);
        ((EditText) sign.findViewById(R.id.login_password)).setText("pass1234");
        App.click(sign, R.id.login);
        App.waitFor(sign::isFinishing);
    }

    /** Signs in as the listener and opens Lin Qiu's page from her post in the feed. */
    static Activity openMusicianFromFeed() throws Exception {
        return openMusicianFromFeedOf(signIn("13900000010"));
    }

    static Activity openMusicianFromFeedOf(MainActivity main) throws Exception {
        App.click(main, R.id.main_tag_feed);
        row(waitForText(main, "From the studio.")).findViewById(R.id.item_message_head_pic).performClick();
        Activity page = App.followStarted();
        waitForText(page, "Singer and songwriter from the north.");
        return page;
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

    /** The screen of the fragment opened last into the activity's fragment stack. */
    static View top(Activity activity) {
        ViewGroup stack = activity.findViewById(R.id.fragment_stack);
        return stack.getChildAt(stack.getChildCount() - 1);
    }

    /** Taps the confirming button of the dialog shown last. */
    static void confirm() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle(300);
    }

    /** Types into the comment box that AddComment opens and sends it. */
    static void writeComment(Activity activity, String content) {
        App.idle(300);
        View box = activity.findViewById(R.id.user_input_box);
        ((EditText) box.findViewById(R.id.user_input_box_edit_text)).setText(content);
        box.findViewById(R.id.user_input_box_send).performClick();
        App.idle(500);
    }

    /** The text of the toast shown last. */
    static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_content)).getText().toString();
    }

    /** The list row that holds this view. */
    static View row(View view) {
        while (!(view.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    static TextView waitForText(Activity activity, String part) throws Exception {
        App.waitFor(() -> text(activity, part) != null);
        return text(activity, part);
    }

    /** Opens the comments of a song on a musician's page, from the song row's menu. */
    static void openSongComments(Activity page, String title) {
        View song = text(page, title);
        while (song.getId() != R.id.item_root) {
            song = (View) song.getParent();
        }
        song.findViewById(R.id.more_menu).performClick();
        App.idle(500);
        App.click(page, R.id.comment);
    }

    /**
     * The device loses its connection at the list's end: what it sends goes to a port nobody
     * listens on, and the connections it had are gone. Back online, the user taps the list's end
     * to load more again, and this text of the next page shows.
     */
    static void nextPageOnceOnline(Activity screen, RecyclerView list, String next) throws Exception {
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        System.setProperty("http.nonProxyHosts", "");
        System.setProperty("http.proxyHost", "127.0.0.1");
        ConnectionPool pool = ModelManager.getHttpClient().connectionPool();
        App.waitFor(() -> {
            pool.evictAll();
            return pool.connectionCount() == 0;
        });
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        App.waitFor(() -> text(screen, screen.getString(R.string.no_net_tip)) != null);

        System.clearProperty("http.proxyHost");
        text(screen, screen.getString(R.string.no_net_tip)).performClick();
        App.waitFor(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return text(screen, next) != null;
        });
    }
}
