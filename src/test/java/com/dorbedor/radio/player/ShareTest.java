/*
 * Drives the running app through two ways of sharing and checks what each reports. Each test opens
 * the player from the home screen with a radio playing. The first test shares a song from the
 * player's song menu. The second builds an image from a lyrics line: it answers the gallery pick
 * and the square crop by hand through the activity's shadow, then checks the file written and the
 * share toast. preview reads the lyrics image's current drawable, so the test can wait for it to
 * appear and later to change.
 */
package com.dorbedor.radio.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.dorbedor.radio.App;
import com.dorbedor.radio.R;
import com.dorbedor.radio.ServerApp;
import com.dorbedor.radio.models.model.NMusic;
import com.soundcloud.android.crop.CropImageActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/** Sharing a song, and its lyrics as an image. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class ShareTest {

    @Before
    public void onWifi() {
        // Each test starts with the device reported on Wi-Fi, so none depends on the network state
        // an earlier test left behind.
        Listen.device(ConnectivityManager.TYPE_WIFI);
    }

    /** The song's menu in the player shares the song to WeChat; the share reports done. */
    @Test
    public void songMenuSharesTheSong() throws Exception {
        Activity player = Listen.openPlayer(Listen.homeAndPlay());
        App.click(player, R.id.bottom_operator_area_4);
        App.click(player, R.id.share);
        App.click(player, R.id.share_btn_wechat);
        // The share finishes on the main looper, so it is given time to run before the toast is
        // read.
        App.idle(300);
        assertEquals(player.getString(R.string.common_share_success), App.toast());
    }

    /**
     * From the lyrics, a line and the picture-and-text template make an image; its
     * background, picked from the gallery and cropped square, is written to the pictures folder;
     * the image is shared to Weibo.
     */
    @Test
    public void lyricsShareAsAnImage() throws Exception {
        FragmentActivity player = (FragmentActivity) Listen.openPlayer(Listen.homeAndPlay());
        NMusic song = Listen.playFromQueue(player, "Northern Wind");
        Listen.tap(Listen.cover(player, song));
        App.idle(600);
        App.click(player, R.id.lyrics_share);
        ListView lines = (ListView) App.find(player, R.id.lyrics_list);
        // getChildAt(1) is the second laid-out row of the lyrics list, so this needs at least two
        // rows already on screen.
        lines.performItemClick(lines.getChildAt(1), 1, 1);
        App.idle(600);
        GridView templates = (GridView) App.find(player, R.id.lyrics_share_templates);
        templates.performItemClick(templates.getChildAt(1), 1, 1);
        // The preview has a drawable only once the image has been built from the chosen line and
        // template.
        App.waitFor(() -> preview(player) != null);

        // first is kept by reference, so the later wait compares identity and only passes once a
        // new drawable replaces it.
        Drawable first = preview(player);
        App.click(player, R.id.photo_pick);
        ShadowActivity shadow = shadowOf(player);
        // No gallery runs: the pick intent is taken from the shadow and answered below with a
        // picture of the test's own.
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picture = new File(player.getCacheDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 120 by 80 PNG, wider than it is tall, gives the square crop something to cut.
            Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        App.idle(300);
        // After the pick result has been handled, the next intent the player started for a result
        // is the crop request.
        Intent cropIntent = shadow.getNextStartedActivityForResult().intent;
        // Unlike the pick, the crop activity really is started, so its own done button produces
        // the result.
        CropImageActivity crop = (CropImageActivity) App.start(cropIntent);
        // The done button is clicked on every poll until the crop finishes; because the click is
        // part of the condition, it runs before isFinishing is read.
        App.waitFor(() -> App.click(crop, com.soundcloud.android.crop.R.id.btn_done) != null && crop.isFinishing());
        // The crop's own result code and intent are handed back to the player, so the player
        // receives the result the crop itself set.
        shadow.receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        App.waitFor(() -> preview(player) != first);
        File[] written = player.getExternalFilesDir(Environment.DIRECTORY_DCIM).listFiles();
        assertEquals(1, written.length);
        assertTrue(written[0].length() > 0);

        App.click(player, R.id.share);
        App.click(player, R.id.share_btn_weibo);
        App.idle(300);
        assertEquals(player.getString(R.string.common_share_success), App.toast());
    }

    private static Drawable preview(Activity player) {
        return ((ImageView) App.find(player, R.id.preview_image)).getDrawable();
    }
}
