/*
 * Edits a musician's profile: the signing status through the input page, and the genres through a
 * row of checkboxes. The app refuses a fourth genre. Each save is awaited in the user status
 * profile that the server fills in. The account must have genres 1 and 3, and the server must
 * offer five genres.
 */
package com.dorbedor.radio.account;

import static com.dorbedor.radio.account.Account.text;
import static com.dorbedor.radio.account.Account.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.CheckBox;

import com.dorbedor.radio.App;
import com.dorbedor.radio.R;
import com.dorbedor.radio.ServerApp;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.model.NUserProfile;
import com.dorbedor.radio.ui.activity.EditProfileActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The profile of a musician: the signing status, and genres, of which three at most may be chosen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class MusicianProfileTest {

    @Test
    public void signingStatusAndAtMostThreeGenres() throws Exception {
        EditProfileActivity edit = Account.openProfile(Account.startLoggedIn("13800000001", "pass1234"));

        App.click(edit, R.id.sign_status_section);
        // brand_inc picks the kind of signing, and the input page that follows takes the label's
        // name.
        App.click(edit, R.id.brand_inc);
        type(edit, R.id.input, "Example Records");
        App.click(edit, R.id.top_bar_right_option);
        // The test waits for both the model and the displayed text, because the view is refreshed
        // only after the server has answered.
        App.waitFor(() -> "Example Records".equals(ModelFacade.getUserManager().getUserStatus().profile.signed_status)
                && "Example Records".equals(text(edit, R.id.sign_status)));

        // The musician has two genres (1 and 3); a third may be added, a fourth is refused.
        App.click(edit, R.id.style_section);
        ViewGroup labels = (ViewGroup) App.find(edit, R.id.labels_container);
        // The checkboxes are built once the genre list has come from the server, one per genre,
        // which makes five here.
        App.waitFor(() -> labels.getChildCount() == 5);
        // Given the saved list {1, 2, 3}, child 1 is the unchecked genre 2. Child 3 is a genre
        // beyond the three allowed.
        CheckBox third = (CheckBox) labels.getChildAt(1);
        CheckBox fourth = (CheckBox) labels.getChildAt(3);
        third.performClick();
        fourth.performClick();
        // The fourth click is undone, and the toast names the limit of 3.
        assertFalse(fourth.isChecked());
        assertEquals(edit.getString(R.string.choose_musician_genre_threshold_tip, 3), App.toast());
        App.click(edit, R.id.top_bar_right_option);
        App.waitFor(() -> {
            NUserProfile profile = ModelFacade.getUserManager().getUserStatus().profile;
            return profile.style != null && profile.style.length == 3;
        });
        Integer[] style = ModelFacade.getUserManager().getUserStatus().profile.style;
        // The saved ids can come back in any order, so they are sorted before comparing.
        // Arrays.equals then compares the Integer elements one by one.
        Arrays.sort(style);
        assertTrue(Arrays.equals(new Integer[]{1, 2, 3}, style));
    }
}
