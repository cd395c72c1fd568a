/*
 * Changes the nickname and the avatar of a logged-in account and checks where each change lands.
 * The nickname is saved through the profile's input page; the test then waits until the user
 * manager holds it and checks both the profile screen and the main screen's mine menu. An edit
 * made elsewhere is then pulled in by handing a custom push message straight to the push handler.
 * For the avatar, the picker's result is a PNG written to the cache directory; the crop screen is
 * started from the next requested intent and its result is handed back to the profile screen,
 * which uploads the cropped picture to the server.
 */
package com.dorbedor.radio.account;

import static com.dorbedor.radio.account.Account.text;
import static com.dorbedor.radio.account.Account.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.dorbedor.radio.App;
import com.dorbedor.radio.R;
import com.dorbedor.radio.ServerApp;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.ui.activity.EditProfileActivity;
import com.dorbedor.radio.ui.activity.MainActivity;
import com.soundcloud.android.crop.CropImageActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** Edit the profile: the nickname, and an avatar from the gallery, cropped. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class EditProfileTest {

    @Test
    public void changeNickAndAvatar() throws Exception {
        MainActivity main = Account.startLoggedIn("13900000010", "pass1234");
        EditProfileActivity edit = Account.openProfile(main);
        // This is the nickname the server starts this account with.
        assertEquals("Xiao Ming", text(edit, R.id.nick_w_r));

        App.click(edit, R.id.nick_section);
        type(edit, R.id.input, "Ming");
        App.click(edit, R.id.top_bar_right_option);
        // The save goes to the server in the background. The model is checked first, and the views
        // are read only after it holds the new nick.
        App.waitFor(() -> "Ming".equals(ModelFacade.getUserManager().getCurrentUser().nick));
        assertEquals("Ming", text(edit, R.id.nick_w_r));
        // The main screen's mine menu is refreshed from the same user, not only the profile
        // screen.
        assertEquals("Ming", text(main, R.id.nick));
        // A nick changed on another phone shows once a push has the app fetch the user again.
        App.otherDevice("13900000010", "/user/edit", "nick=Mingo");
        UMessage sync = new UMessage();
        // The uid 10 matches this account, which LoginTest confirms through getCurrentUser().uid.
        sync.custom = "{\"sync_uid\": 10}";
        PushAgent.getInstance(edit).getMessageHandler().dealWithCustomMessage(edit, sync);
        App.waitFor(() -> "Mingo".equals(text(edit, R.id.nick_w_r)));

        // The gallery hands back a picture; the crop screen crops it square.
        App.click(edit, R.id.avatar_section);
        // The shadow keeps the activities started for a result in order, and each call to
        // getNextStartedActivityForResult removes one.
        ShadowActivity shadow = shadowOf(edit);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picture = new File(edit.getCacheDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 120 by 80 picture is not square, so the crop has real work to do.
            Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // receiveResult calls the profile screen's onActivityResult with the request code the pick
        // intent was started with.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        App.idle(300);
        Intent cropIntent = shadow.getNextStartedActivityForResult().intent;
        CropImageActivity crop = (CropImageActivity) App.start(cropIntent);
        // "Done" works once the picture has loaded, which the crop screen does in the background.
        App.waitFor(() -> App.click(crop, com.soundcloud.android.crop.R.id.btn_done) != null && crop.isFinishing());
        // The crop screen's own result code and data are given back to the profile screen as if it
        // had returned.
        shadow.receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        App.waitFor(() -> ModelFacade.getUserManager().getCurrentUser().cover.contains("/upload/"));
        // The new cover must be a URL on the replacement server, the result of the upload.
        assertTrue(ModelFacade.getUserManager().getUserStatus().user.cover.startsWith(App.server().baseUrl()));
    }
}
