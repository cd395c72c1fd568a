/*
 * Starts the app twice under Robolectric in one test, the way a launcher tap does, and records
 * each screen it reaches. Each pass resolves the manifest's launch intent, builds and sets up that
 * activity, lets the main looper run for 2 seconds, and then follows at most one activity that it
 * started, giving that one 3 more seconds. show then draws the final activity's window to a PNG
 * and prints the texts of its visible views, which collectTexts gathers depth first. The
 * replacement server is read from ServerApp.server, which the Application's onCreate sets before
 * the test body runs.
 */
package com.dorbedor.radio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a user does, twice: the manifest's launcher through the Application, against
 * the replacement server of stubs/server. Each screen it reaches is drawn to target/start/*.png
 * and its texts are printed. Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("Replacement server: " + ServerApp.server.baseUrl());
        // Both passes use the same Application and its stored preferences, so the second start
        // sees whatever state the first one left behind.
        for (int launch = 1; launch <= 2; launch++) {
            Application app = RuntimeEnvironment.getApplication();
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // setup() takes the activity through create, start and resume and makes it visible, so
            // its views are laid out before anything is drawn.
            Activity activity = Robolectric.buildActivity(launcherClass(intent), intent).setup().get();
            // idleFor advances the looper's clock as well as running queued work, so delayed posts
            // of up to 2 seconds, such as a timed hand-off to the next screen, run here.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // Taking the next started intent consumes it. Only one hop is followed, and when
            // nothing was started the launcher activity itself is shown.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                activity = Robolectric.buildActivity(launcherClass(next), next).setup().get();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            }
            show(launch, activity);
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> launcherClass(Intent intent) throws ClassNotFoundException {
        // The intent must name an explicit component. The class is loaded from the test's
        // classpath, so a component the build lacks throws ClassNotFoundException.
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    private static void show(int launch, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size. For a full-screen window at
        // w360dp-h640dp-xhdpi (2 px per dp), that is 720 by 1280 pixels. A view that was never
        // laid out has width 0, and createBitmap then throws.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, for example
        // target/start/1-MainActivity.png. The launch number keeps the two passes from writing the
        // same file.
        File png = new File("target/start/" + launch + "-" + activity.getClass().getSimpleName() + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("Launch " + launch + " reached " + activity.getClass().getName() + ": " + png.getPath());
        System.out.println("Texts on it:" + texts);
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // A view that is invisible or gone is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit fields are TextViews too, so their labels and contents are printed.
        // Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
