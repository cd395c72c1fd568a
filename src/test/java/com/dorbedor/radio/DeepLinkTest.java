package com.dorbedor.radio;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;

import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.ui.activity.MainActivity;
import com.dorbedor.radio.ui.activity.PlayerActivity;
import com.dorbedor.radio.ui.activity.other.SplashActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * A link to a song, or a tapped notification, opens the app through its launcher,
 * which plays the song in the player.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class DeepLinkTest {

    @Test
    public void songLinkOpensThePlayerWithThatSong() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 100));
        // The user has left the app (its process lives on) and follows a link elsewhere.
        App.launchToMain().finish();
        App.closeFinished();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.musicradio.example/music?mid=106"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        link.setComponent(App.app().getPackageManager().resolveActivity(link, 0).getComponentInfo().getComponentName());
        assertEquals(SplashActivity.class.getName(), link.getComponent().getClassName());
        App.start(link);
        App.idle(2000);
        App.followStarted(MainActivity.class);
        App.waitFor(() -> ModelFacade.getPlayer().getCurrentMusic() != null);
        assertEquals("Blue Hour", ModelFacade.getPlayer().getCurrentMusic().mediaName);
        App.followStarted(PlayerActivity.class);
    }

    /** The user has left the app and taps a push notification that names a song (108, Open Road). */
    @Test
    public void notificationTapOpensThePlayerWithItsSong() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 100));
        App.launchToMain().finish();
        App.closeFinished();
        UMessage message = new UMessage();
        message.extra.put("mid", "108");
        PushAgent.getInstance(App.app()).getNotificationClickHandler().openActivity(App.app(), message);
        App.followStarted(SplashActivity.class);
        App.followStarted(MainActivity.class);
        App.waitFor(() -> ModelFacade.getPlayer().getCurrentMusic() != null && ModelFacade.getPlayer().getCurrentMusic().mid == 108);
        App.followStarted(PlayerActivity.class);
    }
}
