/*
 * Sets a venue's opening and closing hours through two time-picker dialogs that the app opens one
 * after the other. It checks that single-digit and zero minutes are kept at two digits both on
 * screen and in the stored profile. pickTime always acts on the latest dialog, so its calls must
 * follow the order in which the dialogs appear.
 */
package com.dorbedor.radio.account;

import static com.dorbedor.radio.account.Account.text;
import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.TimePicker;

import com.dorbedor.radio.App;
import com.dorbedor.radio.R;
import com.dorbedor.radio.ServerApp;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.ui.activity.EditProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The profile of a venue: its business hours keep two-digit minutes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class VenueProfileTest {

    @Test
    public void businessHoursKeepTheirMinutes() throws Exception {
        EditProfileActivity edit = Account.openProfile(Account.startLoggedIn("13800000012", "pass1234"));
        App.click(edit, R.id.business_time_section);
        // A minute of 5 should be written "05"; written as a bare number, it would read "9:5".
        pickTime(9, 5);
        // A zero minute must show as "00", giving "23:00".
        pickTime(23, 0);
        App.waitFor(() -> "9:05 - 23:00".equals(text(edit, R.id.business_time)));
        // The stored opening time carries the same padded minute as the screen.
        assertEquals("9:05", ModelFacade.getUserManager().getUserStatus().profile.open_time);
    }

    /** Sets the time picker on top and confirms it. */
    private static void pickTime(int hour, int minute) {
        // The dialog shown most recently; once the first is confirmed, the second becomes the
        // latest.
        Dialog dialog = ShadowDialog.getLatestDialog();
        TimePicker picker = dialog.findViewById(R.id.timePicker);
        picker.setCurrentHour(hour);
        picker.setCurrentMinute(minute);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the next dialog open, or the label update, before the next step.
        App.idle(300);
    }
}
