package com.dorbedor.radio;

import static org.junit.Assert.assertEquals;

import com.dorbedor.radio.ui.activity.MainActivity;
import com.dorbedor.radio.ui.activity.other.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 1: the launcher of the manifest opens the intro once, then the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class LaunchTest {

    @Test
    public void launcherOpensWelcomeOnFirstLaunchAndMainAfterwards() throws Exception {
        assertEquals(WelcomeActivity.class, App.launch().getClass());
        assertEquals(MainActivity.class, App.launch().getClass());
    }
}
