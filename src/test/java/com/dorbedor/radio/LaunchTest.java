package com.dorbedor.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dorbedor.radio.ui.activity.MainActivity;
import com.dorbedor.radio.ui.activity.other.SplashActivity;
import com.dorbedor.radio.ui.activity.other.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The launcher of the manifest opens the intro once, then the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class LaunchTest {

    @Test
    public void launcherOpensWelcomeOnFirstLaunchAndMainAfterwards() throws Exception {
        // Back during the first splash leaves the app: nothing opens, and the intro still comes next.
        Intent launcher = App.app().getPackageManager().getLaunchIntentForPackage(App.app().getPackageName());
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        App.idle(2000);
        assertNull(shadowOf(App.app()).getNextStartedActivity());

        assertEquals(WelcomeActivity.class, App.launch().getClass());
        assertEquals(MainActivity.class, App.launch().getClass());
    }
}
