package com.dorbedor.radio.player;

import static com.dorbedor.radio.player.Listen.current;
import static com.dorbedor.radio.player.Listen.heard;
import static org.junit.Assert.assertNull;

import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;

import com.dorbedor.radio.App;
import com.dorbedor.radio.ServerApp;
import com.dorbedor.radio.models.model.NMusic;
import com.dorbedor.radio.receivers.IMRemoteControlEventReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The headset. A class of its own: the player listens for the plug with the context of the
 * first start in its process, which a later test's broadcasts do not reach.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class HeadsetTest {

    /** Two presses of the headset's button within a moment play the next song; unplugged, it pauses. */
    @Test
    public void headsetDoublePressPlaysNextAndUnplugPauses() throws Exception {
        Listen.device(ConnectivityManager.TYPE_WIFI);
        Listen.homeAndPlay();
        NMusic first = current();
        headsetPress();
        headsetPress();
        App.waitFor(() -> heard() != null && !heard().equals(first.url));

        App.app().sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        App.idle(1000);
        assertNull(heard());
    }

    /** A press of the headset's button, as the system hands it to the app's media button receiver. */
    private static void headsetPress() {
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            Intent press = new Intent(Intent.ACTION_MEDIA_BUTTON);
            press.setComponent(new ComponentName(App.app(), IMRemoteControlEventReceiver.class));
            press.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, KeyEvent.KEYCODE_HEADSETHOOK));
            App.app().sendBroadcast(press);
        }
        App.idle(50);
    }
}
