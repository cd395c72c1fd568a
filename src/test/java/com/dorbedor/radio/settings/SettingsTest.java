/*
 * Tests the settings screen and the screens its rows open, against the replacement server, using
 * the Settings helpers: open launches to the main screen and follows the start of Settings,
 * confirm presses a dialog's positive button, and lastToast reads the newest toast. Each change is
 * checked both on the views and in the app's stores (player, music settings, HardwareSettings,
 * PreferenceUtils, DebugPrefs). Order within each test matters: the sign-in made from the quality
 * picker is what lets the sign-out row show later. In the debug test, debug mode is closed before
 * the About page's five taps turn it on again.
 */
package com.dorbedor.radio.settings;

import static com.dorbedor.radio.settings.Settings.confirm;
import static com.dorbedor.radio.settings.Settings.lastToast;
import static com.dorbedor.radio.settings.Settings.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorbedor.radio.App;
import com.dorbedor.radio.R;
import com.dorbedor.radio.ServerApp;
import com.dorbedor.radio.models.ModelFacade;
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.dorbedor.radio.models.prefs.HardwareSettings;
import com.dorbedor.radio.models.utils.DebugPrefs;
import com.dorbedor.radio.models.utils.PreferenceUtils;
import com.dorbedor.radio.umengstatistics.UmengManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Settings, from the main screen's menu, and the screens its rows open. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class SettingsTest {

    /**
     * Goes through the rows in one sequence; Wi-Fi only starts checked, so the first tap is the
     * off direction, which asks for confirmation.
     */
    @Test
    public void rowsChangeTheSettingsTheyShow() throws Exception {
        Activity settings = Settings.open();
        SwitchCompat wifi = settings.findViewById(R.id.setting_wifi_s);
        assertTrue(wifi.isChecked());
        // Turning Wi-Fi only off asks first; turning it on does not.
        App.click(settings, R.id.setting_wifi);
        // Still checked right after the tap, because the change waits for the dialog, which
        // confirm(null) accepts without typing anything.
        assertTrue(wifi.isChecked());
        confirm(null);
        assertFalse(wifi.isChecked());
        // The player's Wi-Fi only flag follows the switch.
        assertFalse(ModelFacade.getPlayer().isOnlyWifi());
        assertEquals(settings.getString(R.string.setting_only_wifi_off), lastToast());
        App.click(settings, R.id.setting_wifi);
        assertTrue(wifi.isChecked());

        // Wire control starts on, so the tap turns it off; screen lock starts off, so its tap
        // turns it on.
        App.click(settings, R.id.setting_head_set);
        assertFalse(((SwitchCompat) settings.findViewById(R.id.setting_head_set_s)).isChecked());
        assertFalse(HardwareSettings.isWireControlEnabled());
        App.click(settings, R.id.setting_screen_lock);
        assertTrue(((SwitchCompat) settings.findViewById(R.id.setting_screen_lock_s)).isChecked());

        // Streaming quality: a signed-out listener may pick standard; HD asks to sign in.
        App.click(settings, R.id.online_music_quality);
        ListView options = settings.findViewById(R.id.list_view);
        // Three entries: the item at position 1 gives quality 0 (standard) and the item at
        // position 2 gives quality 1 (HD).
        assertEquals(3, options.getAdapter().getCount());
        options.performItemClick(options.getChildAt(1), 1, 1);
        assertEquals(settings.getString(R.string.setting_online_music_quality_normal), text(settings, R.id.online_music_quality_remain));
        assertEquals(0, ModelFacade.getMusicSettings().getMusicPlayQuality());
        // Earlier recorded starts are dropped before the HD pick, so a start found after it
        // belongs to that pick.
        shadowOf(App.app()).clearNextStartedActivities();
        options.performItemClick(options.getChildAt(2), 2, 2);
        App.idle(300);
        // Signed out, HD is refused: quality stays 0 and the list keeps position 1 checked.
        assertEquals(0, ModelFacade.getMusicSettings().getMusicPlayQuality());
        assertEquals(1, options.getCheckedItemPosition());
        // The refused pick opened the login screen; signing in with the server's test account
        // closes it.
        Activity login = App.followStarted();
        ((TextView) login.findViewById(R.id.login_account)).setText("13900000010");
        ((TextView) login.findViewById(R.id.login_password)).setText("pass1234");
        App.click(login, R.id.login);
        App.waitFor(() -> login.isFinishing());
        App.idle(300);
        // After sign-in the same HD item is accepted, giving quality 1 and the HD label.
        options.performItemClick(options.getChildAt(2), 2, 2);
        assertEquals(settings.getString(R.string.setting_online_music_quality_hd), text(settings, R.id.online_music_quality_remain));
        assertEquals(1, ModelFacade.getMusicSettings().getMusicPlayQuality());
        settings.onBackPressed();
        App.idle(300);

        // Signed in, the sign-out row shows; signing out asks first, and hides it again.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.setting_logout_area).getVisibility());
        // The listener is signed in here only because of the login made from the quality picker.
        App.click(settings, R.id.setting_logout);
        confirm(null);
        // Sign-out finishes in the background, so the user manager is polled before the row's
        // visibility is checked.
        App.waitFor(() -> !ModelFacade.getUserManager().isLoggedIn());
        App.idle(300);
        assertEquals(View.GONE, settings.findViewById(R.id.setting_logout_area).getVisibility());

        // The sleep timer and the storage screen open over Settings.
        App.click(settings, R.id.setting_time_close);
        // Each screen is found by its fragment tag and must be visible; Back removes it before the
        // next row is tapped.
        assertTrue(((FragmentActivity) settings).getSupportFragmentManager().findFragmentByTag("ShutDownFragment").isVisible());
        settings.onBackPressed();
        App.idle(300);
        App.click(settings, R.id.setting_cache_clean);
        assertTrue(((FragmentActivity) settings).getSupportFragmentManager().findFragmentByTag("SpaceUsageFragment").isVisible());
        settings.onBackPressed();
        App.idle(300);

        // No app store on this device; the update row shows the version.
        assertEquals(settings.getString(R.string.fragment_setting_current_version) + "1.0", text(settings, R.id.setting_check_update_version));
        App.click(settings, R.id.setting_market);
        assertEquals(settings.getString(R.string.fragment_setting_havenot_install_market), lastToast());
        // The privacy link is passed to the next started screen as its url extra.
        App.click(settings, R.id.setting_privacy_policy);
        assertEquals("https://www.musicradio.example/aboutus/privacy/",
                shadowOf(App.app()).getNextStartedActivity().getStringExtra("url"));
    }

    /** The banner review lists the server's banners, newest first; seeing them clears the red dot. */
    @Test
    public void bannerReviewListsBannersAndClearsTheRedDot() throws Exception {
        // The red dot is read only once the stored splash_banner_refresh_time is above its default
        // of 0.
        Activity settings = Settings.open();
        App.waitFor(() -> (Long) PreferenceUtils.get("splash_banner_refresh_time", 0L) > 0);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.dorbedor_banner_red_tip).getVisibility());
        App.click(settings, R.id.dorbedor_banner);
        RecyclerView list = settings.findViewById(R.id.recycler_view);
        App.waitFor(() -> list.getChildCount() > 1);
        View first = list.getChildAt(0);
        assertEquals(settings.getString(R.string.banner_fragment_tag_event), text(first, R.id.tag));
        // The first row carries the year header with its digits spaced out; the second row's
        // header is GONE.
        assertTrue(text(first, R.id.title_year).endsWith("2 0 2 4"));
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.title_year).getVisibility());
        first.findViewById(R.id.main_body_bg).performClick();
        // Tapping a banner passes its h5 URL, built on the server's base URL, to the web screen.
        assertEquals(App.server().baseUrl() + "/h5/banner/702", shadowOf(App.app()).getNextStartedActivity().getStringExtra("url"));
        settings.onBackPressed();
        App.idle(300);
        // After returning from the review the dot is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, settings.findViewById(R.id.dorbedor_banner_red_tip).getVisibility());
    }

    /** Feedback opens the feedback service's page, which the red dot of unread replies leads to. */
    @Test
    public void feedbackShowsUnreadRepliesAndOpensThePage() throws Exception {
        // The test sets and reads FeedbackAPI's static fields directly; two unread replies are set
        // before Settings opens.
        FeedbackAPI.unreadCount = 2;
        Activity settings = Settings.open();
        TextView feedback = settings.findViewById(R.id.feedback_red_tip);
        // The unread marker is the left compound drawable of the red tip text; opening feedback
        // must clear it and reset the count to 0.
        assertNotNull(feedback.getCompoundDrawables()[0]);
        App.click(settings, R.id.setting_feedback);
        assertSame(settings, FeedbackAPI.openedFrom);
        // Options reach the feedback page as a map of strings, with audio turned off as "0".
        assertEquals("0", FeedbackAPI.openedWith.get("enableAudio"));
        assertNull(feedback.getCompoundDrawables()[0]);
        assertEquals(0, FeedbackAPI.unreadCount);
    }

    /**
     * The About page's links; its hidden five taps turn on the debug row, whose
     * screen shows and saves the servers the app talks to (the replacement server here).
     */
    @Test
    public void aboutLinksAndTheDebugScreen() throws Exception {
        Activity settings = Settings.open();
        // Pointed at the replacement server, the app is in debug mode: the Debug row shows.
        App.click(settings, R.id.setting_debug);
        // The debug screen shows the API address, API version 4.8, uid 0 and the push registration
        // id.
        assertEquals("当前API URL: " + App.server().baseUrl(), text(settings, R.id.current_api));
        assertEquals("当前API 版本: 4.8", text(settings, R.id.current_api_version));
        assertEquals("0", text(settings, R.id.uid));
        assertEquals(UmengManager.getRegistrationId(settings), text(settings, R.id.device_token));

        // The same address again changes nothing; a new one is saved for the next start.
        App.click(settings, R.id.choose_api);
        // confirm(null) accepts the dialog's text as it is, without typing anything.
        confirm(null);
        assertEquals("", DebugPrefs.getApiHistory()[0]);
        App.click(settings, R.id.choose_api);
        // A new address is saved as debug_api_url and also placed first in the address history.
        confirm(App.server().baseUrl() + "/v2");
        assertEquals(App.server().baseUrl() + "/v2", PreferenceUtils.get("debug_api_url", ""));
        assertEquals(App.server().baseUrl() + "/v2", DebugPrefs.getApiHistory()[0]);
        App.click(settings, R.id.choose_api_version);
        confirm("4.9");
        assertEquals("4.9", PreferenceUtils.get("debug_api_version", ""));
        App.click(settings, R.id.choose_pay_api);
        // The pay dialog opens filled with the current base URL, read from the first EditText
        // found in the dialog's views.
        assertEquals(App.server().baseUrl(), Settings.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class).getText().toString());
        confirm(App.server().baseUrl() + "/pay");
        assertEquals(App.server().baseUrl() + "/pay", DebugPrefs.getInputPayUri());
        App.click(settings, R.id.choose_stats_api);
        confirm(App.server().baseUrl() + "/stats");
        assertEquals(App.server().baseUrl() + "/stats", DebugPrefs.getInputStatsUri());
        // A web address no longer than its "http://www" start opens nothing.
        shadowOf(App.app()).clearNextStartedActivities();
        // Accepting the web dialog untouched starts nothing; a full banner URL starts a screen
        // that carries it as its url extra.
        App.click(settings, R.id.goto_web_view);
        confirm(null);
        assertNull(shadowOf(App.app()).getNextStartedActivity());
        App.click(settings, R.id.goto_web_view);
        confirm(App.server().baseUrl() + "/h5/banner/1");
        assertEquals(App.server().baseUrl() + "/h5/banner/1", shadowOf(App.app()).getNextStartedActivity().getStringExtra("url"));

        // Closing debug mode: Settings no longer shows the row when it is opened again.
        App.click(settings, R.id.top_bar_right_option);
        // Settings is closed and opened again so that its rows are rebuilt with debug mode off.
        settings.finish();
        Activity again = Settings.open();
        assertEquals(View.GONE, again.findViewById(R.id.setting_debug).getVisibility());

        App.click(again, R.id.setting_about_us);
        // Each About link is read from the url extra of the next started screen.
        App.click(again, R.id.about_us_btn_dorbedor);
        assertEquals("https://www.musicradio.example", shadowOf(App.app()).getNextStartedActivity().getStringExtra("url"));
        App.click(again, R.id.about_us_btn_weibo);
        assertEquals("http://weibo.com/example_radio", shadowOf(App.app()).getNextStartedActivity().getStringExtra("url"));
        App.click(again, R.id.about_us_btn_wechat);
        // The WeChat button asks first; once accepted, it copies the account name to the clipboard
        // and, with no WeChat installed, shows a toast.
        confirm(null);
        ClipboardManager clipboard = (ClipboardManager) again.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(again.getString(R.string.common_dorbedor_music), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(again.getString(R.string.common_have_no_install_weixin), lastToast());
        App.click(again, R.id.about_us_btn_email);
        assertEquals(again.getString(R.string.fragment_about_us_connect), lastToast());

        // Five quick taps on the top-right corner turn debug mode on and close Settings.
        for (int i = 0; i < 5; i++) {
            // The taps run in a tight loop so they count as quick; after five of them Settings
            // must be finishing.
            again.findViewById(R.id.top_bar_right_option).performClick();
        }
        App.idle(300);
        assertTrue(again.isFinishing());
        Activity third = Settings.open();
        // A newly opened Settings shows the debug row again.
        assertEquals(View.VISIBLE, third.findViewById(R.id.setting_debug).getVisibility());
    }
}
