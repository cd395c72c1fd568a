package com.dorbedor.radio.player;

import static com.dorbedor.radio.player.Listen.current;
import static com.dorbedor.radio.player.Listen.heard;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;

import com.dorbedor.radio.App;
import com.dorbedor.radio.R;
import com.dorbedor.radio.ServerApp;
import com.dorbedor.radio.models.model.NMusic;
import com.dorbedor.radio.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The gene radio of a signed-in listener (its "trash" is offered there only). A class of its own:
 * the sign-in stays in the app's models for the rest of the process.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class GeneRadioTest {

    /** On the gene radio the menu throws a song away: the server keeps it out, the next song plays. */
    @Test
    public void geneRadioMenuThrowsTheSongAway() throws Exception {
        Listen.device(ConnectivityManager.TYPE_WIFI);
        MainActivity main = App.launchToMain();
        App.click(main, R.id.main_tag_menu);
        App.click(main, R.id.nick);
        Activity sign = App.followStarted();
        ((EditText) sign.findViewById(R.id.login_account)).setText("13900000010");
        ((EditText) sign.findViewById(R.id.login_password)).setText("pass1234");
        App.click(sign, R.id.login);
        App.waitFor(sign::isFinishing);
        View playGene = main.findViewById(R.id.floatingActionButton);
        App.waitFor(() -> playGene.getVisibility() == View.VISIBLE);
        playGene.performClick();
        App.waitFor(() -> heard() != null && current() != null);

        Activity player = Listen.openPlayer(main);
        NMusic song = current();
        App.click(player, R.id.bottom_operator_area_4);
        App.click(player, R.id.delete);
        Listen.confirm(player.getString(R.string.dialog_trash_content));
        App.waitFor(() -> App.server().dislikes(10).contains(song.mid));
        App.waitFor(() -> heard() != null && !heard().equals(song.url));
    }
}
