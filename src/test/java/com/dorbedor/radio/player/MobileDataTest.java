package com.dorbedor.radio.player;

import static com.dorbedor.radio.player.Listen.heard;
import static org.junit.Assert.assertNull;

import android.net.ConnectivityManager;

import com.dorbedor.radio.App;
import com.dorbedor.radio.R;
import com.dorbedor.radio.ServerApp;
import com.dorbedor.radio.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * On a device that has only mobile data. A class of its own: the app's models keep the
 * network of the first start in their process, and the radio it played.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class MobileDataTest {

    /** On mobile data the app asks before it plays (Wi-Fi only, then data use), then plays. */
    @Test
    public void mobileDataAsksBeforePlaying() throws Exception {
        Listen.device(ConnectivityManager.TYPE_MOBILE);
        MainActivity main = App.launchToMain();
        Listen.playNewSongs(main);
        Listen.confirm(main.getString(R.string.dialog_connect_only_wifi_content));
        assertNull(heard());

        Listen.playNewSongs(main);
        Listen.confirm(main.getString(R.string.dialog_flow_remind_content_2));
        App.waitFor(() -> heard() != null);
    }
}
