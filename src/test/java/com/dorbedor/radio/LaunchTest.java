package com.dorbedor.radio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dorbedor.radio.ui.activity.MainActivity;
import com.dorbedor.radio.ui.activity.other.WelcomeActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Job 1: the launcher of the manifest opens the intro once, then the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class LaunchTest {

    @Test
    public void launcherOpensWelcomeOnFirstLaunchAndMainAfterwards() throws Exception {
        assertEquals(WelcomeActivity.class.getName(), launch());
        assertEquals(MainActivity.class.getName(), launch());
    }

    /** Starts the manifest's launcher activity and returns the screen it goes on to. */
    static String launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Robolectric.buildActivity(launcher, intent).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }
}
