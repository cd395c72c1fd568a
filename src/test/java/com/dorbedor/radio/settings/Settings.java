package com.dorbedor.radio.settings;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorbedor.radio.App;
import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.activity.MainActivity;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Reaching the settings screen from the main screen's "mine" menu, and reading what it shows. */
final class Settings {

    private Settings() {
    }

    /** Launches the app and opens Settings from the main screen. */
    static Activity open() throws Exception {
        MainActivity main = App.launchToMain();
        shadowOf(App.app()).clearNextStartedActivities();
        App.click(main, R.id.setting);
        return App.followStarted();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String lastToast() {
        return text(ShadowToast.getLatestToast().getView(), R.id.toast_content);
    }

    /** Taps the dialog's positive button, first typing the text into its input when one is given. */
    static void confirm(String input) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        if (input != null) {
            ((TextView) find(dialog.getWindow().getDecorView(), android.widget.EditText.class)).setText(input);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle(300);
    }

    static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
