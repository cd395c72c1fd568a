package com.dorbedor.radio;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;

import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.ui.activity.MainActivity;
import com.dorbedor.radio.ui.activity.PlayerActivity;
import com.dorbedor.radio.ui.activity.other.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Job 3: a link to a song opens the app through its launcher, which plays the song in the player. */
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
        App.waitFor(() -> ModelFacade.getUserManager().getCurrentMusic() != null);
        assertEquals("Blue Hour", ModelFacade.getUserManager().getCurrentMusic().mediaName);
        App.followStarted(PlayerActivity.class);
    }
}
