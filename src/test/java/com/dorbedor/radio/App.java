package com.dorbedor.radio;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.ui.activity.MainActivity;

import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import replacement.ApiServer;

/**
 * Drives the app in tests as a user does: launches it from the manifest's launcher (with
 * ServerApp, pointed at the replacement server), follows the screens it starts, taps views, and
 * waits for answers from the server.
 */
public final class App {

    private App() {
    }

    public static ApiServer server() {
        return ServerApp.server;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs what the main thread has queued within the next ms milliseconds. */
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Runs the main thread until the condition holds; network answers arrive on other threads. A
     * condition that reads a view not on the screen yet (find's assertion) is asked again; if the
     * view never comes, that assertion is the failure.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        AssertionError notShown = null;
        while (System.currentTimeMillis() < end) {
            idle(20);
            try {
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                notShown = null;
            } catch (AssertionError e) {
                notShown = e;
            }
            Thread.sleep(20);
        }
        if (notShown != null) {
            throw notShown;
        }
        fail("timed out waiting");
    }

    /** Launches the manifest's launcher activity and returns the screen it goes on to. */
    public static Activity launch() throws Exception {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        start(intent);
        idle(2000);
        return followStarted();
    }

    /** Launches the app and goes through the intro to the main screen, as on a first start. */
    public static MainActivity launchToMain() throws Exception {
        Activity activity = launch();
        if (!(activity instanceof MainActivity)) {
            // The intro's last page has the button into the main screen.
            android.support.v4.view.ViewPager pager = activity.findViewById(R.id.intro_view_pager);
            pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
            idle(100);
            for (int i = 0; i < pager.getChildCount(); i++) {
                View into = pager.getChildAt(i).findViewById(R.id.into);
                if (into.getVisibility() == View.VISIBLE) {
                    into.performClick();
                }
            }
            idle(300);
            activity = followStarted();
        }
        return (MainActivity) activity;
    }

    /** Starts, as Android would, the activity that the app started last, and returns it. */
    public static Activity followStarted() throws Exception {
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertNotNull("no activity was started", next);
        Activity activity = start(next);
        idle(500);
        return activity;
    }

    /** Starts the activity of this type that the app started last, passing over others (coach marks). */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T followStarted(Class<T> type) throws Exception {
        Intent[] next = new Intent[1];
        // The app may start it once an answer from the server is in.
        waitFor(() -> {
            for (Intent intent; (intent = shadowOf(app()).getNextStartedActivity()) != null; ) {
                if (intent.getComponent().getClassName().equals(type.getName())) {
                    next[0] = intent;
                    return true;
                }
            }
            return false;
        });
        Activity activity = start(next[0]);
        idle(500);
        return (T) activity;
    }

    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        started.add(controller);
        return controller.setup().get();
    }

    private static final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    /** Takes down, as Android would, the started activities that have finished. */
    public static void closeFinished() {
        for (ActivityController<? extends Activity> c : new ArrayList<>(started)) {
            if (c.get().isFinishing()) {
                started.remove(c);
                c.pause().stop().destroy();
            }
        }
        idle(300);
    }

    /** The text of the last toast shown (the app's toasts carry their text in layout_toast). */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        TextView text = toast.getView() == null ? null : toast.getView().findViewById(R.id.toast_content);
        return text != null ? text.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** Puts the device on Wi-Fi, or back on mobile data (Robolectric's default network), as Android tells apps. */
    public static void setWifi(boolean on) {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) app().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED,
                on ? android.net.ConnectivityManager.TYPE_WIFI : android.net.ConnectivityManager.TYPE_MOBILE, 0, true,
                android.net.NetworkInfo.State.CONNECTED));
        app().sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        idle(100);
    }

    /** Taps the positive button of the dialog on top. */
    public static void confirm() {
        ((android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle(300);
    }

    /** Taps the visible view with this id on the screen. */
    public static View click(Activity activity, int id) {
        View view = find(activity, id);
        view.performClick();
        idle(300);
        return view;
    }

    /** Swipes the pager one page on (forward) or back with a finger's fling, and lets it settle. */
    public static void swipe(android.support.v4.view.ViewPager pager, boolean forward) {
        pager.beginFakeDrag();
        for (int i = 0; i < 4; i++) {
            pager.fakeDragBy(forward ? -40 : 40);
            idle(16);
        }
        pager.endFakeDrag();
        // A device scrolls a settling pager on each frame it draws; Robolectric draws none.
        for (int i = 0; i < 60; i++) {
            idle(16);
            pager.computeScroll();
        }
        idle(300);
    }

    /** The view with this id on the screen: the top one that shows, where stacked screens hold one each. */
    public static View find(Activity activity, int id) {
        View view = shown(activity.getWindow().getDecorView(), id);
        if (view == null) {
            view = activity.findViewById(id);
        }
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id), view);
        return view;
    }

    private static View shown(View view, int id) {
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = shown(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Signs in as the login screen does, with the seed's password, and waits until the app has the user. */
    public static void signIn(String phone) throws Exception {
        ModelFacade.getUserManager().loginWithPassword(phone, "pass1234").subscribe(u -> { }, e -> { });
        waitFor(() -> ModelFacade.getUserManager().isLoggedIn());
    }

    /** What a user does on another phone: signs in to the server and sends one form. */
    public static void otherDevice(String phone, String path, String form) throws Exception {
        String status = post("/auth/login", null, "username=" + phone + "&password=pass1234");
        post(path, new JsonParser().parse(status).getAsJsonObject().get("sid").getAsString(), form);
    }

    public static String post(String path, String sid, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server().baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        if (sid != null) {
            c.setRequestProperty("X-Sid", sid);
        }
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
