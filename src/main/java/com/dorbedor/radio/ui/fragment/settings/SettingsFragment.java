/*
 * Drives the settings screen. When the view is created, it subscribes for the fragment's lifetime
 * to stored preference flags, the current user, banner reminders and a two-second timer, so the
 * switches, logout area, banner red tip and sleep-timer countdown follow their sources. Click
 * handlers either open another screen through the router or flip a stored setting directly.
 * onResume re-reads the switches and quality labels and asks for the unread feedback count to show
 * or hide a red dot. The two quality rows share qualityClickId: the row clicked last decides which
 * setting onQualityChoose writes.
 */
package com.dorbedor.radio.ui.fragment.settings;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.f2prateek.rx.preferences.RxSharedPreferences;
import com.dorbedor.radio.R;
import com.dorbedor.radio.feedback.FeedbackHelper;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.model.NObject;
import com.dorbedor.radio.models.model.NUser;
import com.dorbedor.radio.models.prefs.FeatureFlags;
import com.dorbedor.radio.models.prefs.HardwareSettings;
import com.dorbedor.radio.models.utils.DensityUtils;
import com.dorbedor.radio.models.utils.PreferenceUtils;
import com.dorbedor.radio.router.Routers;
import com.dorbedor.radio.ui.activity.WebViewNode;
import com.dorbedor.radio.ui.dialog.DialogHelper;
import com.dorbedor.radio.ui.fragment.BaseFragment;
import com.dorbedor.radio.ui.fragment.debug.DebugNode;
import com.dorbedor.radio.ui.util.IntentHelper;
import com.dorbedor.radio.ui.util.KeyboardUtils;
import com.dorbedor.radio.ui.util.ToastUtils;
import com.dorbedor.radio.umengstatistics.UmengManager;
import com.dorbedor.radio.umengstatistics.event.SettingEvent;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

public class SettingsFragment extends BaseFragment {

    @BindView(R.id.setting_wifi_s)
    SwitchCompat settingWifiS;
    @BindView(R.id.setting_head_set_s)
    SwitchCompat settingHeadSetS;
    @BindView(R.id.setting_screen_lock_s)
    SwitchCompat settingScreenLockS;
    @BindView(R.id.online_music_quality_remain)
    TextView onlineMusicQuality;
    @BindView(R.id.cache_music_quality_remain)
    TextView cacheMusicQuality;
    @BindView(R.id.setting_cache_size)
    TextView settingCacheSize;
    @BindView(R.id.setting_time_close_remain)
    TextView settingTimeCloseRemain;

    @BindView(R.id.dorbedor_banner_red_tip)
    View dorbedorRedTip;

    @BindView(R.id.setting_check_update_version)
    TextView settingCheckUpdateVersion;

    @BindView(R.id.setting_logout_area)
    LinearLayout settingLogoutArea;

    @BindView(R.id.setting_debug)
    View mDebug;

    /**
     * Its left compound drawable is the unread-feedback dot; its right compound drawable is
     * carried over unchanged by every update below.
     */
    @BindView(R.id.feedback_red_tip)
    TextView feedbackRedTip;
    /**
     * Built once in onViewCreated with explicit bounds; the feedback callback in onResume uses it,
     * and onViewCreated runs before onResume.
     */
    private Drawable redTipDrawable;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTitle(R.string.fragment_setting_title);

        // Each stored flag becomes an observable that emits the current value first and then every
        // later change, so the switches track writes to these keys.
        final RxSharedPreferences preferenceHelper = RxSharedPreferences.create(PreferenceUtils.getPreferences());

        // These defaults must match the ones read in onResume: screen-lock playback off,
        // Wi-Fi-only on, wire control on.
        preferenceHelper.getBoolean("open_screen_lock_play", false)
                .asObservable()
                .compose(bindToLifecycle())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean value) {
                        settingScreenLockS.setChecked(value);
                    }
                });

        preferenceHelper.getBoolean("connect_only_by_wifi", true)
                .asObservable()
                .compose(bindToLifecycle())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean value) {
                        settingWifiS.setChecked(value);
                    }
                });

        preferenceHelper.getBoolean("wire_control", true)
                .asObservable()
                .compose(bindToLifecycle())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean value) {
                        settingHeadSetS.setChecked(value);
                    }
                });

        ModelFacade.getUserManager()
                .observeUser()
                .compose(bindToLifecycle())
                .subscribe(new Action1<NUser>() {
                    @Override
                    public void call(NUser v) {
                        // A uid of 0 hides the logout area; any other uid shows it.
                        settingLogoutArea.setVisibility(v.uid == 0 ? View.GONE : View.VISIBLE);
                    }
                });

        // The label shows either the new-update notice or the current-version text followed by the
        // app's version name.
        if (UmengManager.hasNewVersion()) {
            settingCheckUpdateVersion.setText(getString(R.string.fragment_setting_have_new_update));
        } else {
            settingCheckUpdateVersion.setText(getString(R.string.fragment_setting_current_version) + DensityUtils.getVersionName(getActivity().getApplicationContext()));
        }

        // Ticks every two seconds on the main thread because the countdown label is derived from
        // the clock; the first refresh comes two seconds after creation, and ticks are skipped
        // while dragging is set.
        Observable.interval(2L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        if (!dragging) {
                            updateTimeCloseRemain();
                        }
                    }
                });

        ModelFacade.getContentCacheManager().observeBannerRemind()
                .compose(bindToLifecycle())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean show) {
                        if(show){
                            dorbedorRedTip.setVisibility(View.VISIBLE);
                        } else {
                            // INVISIBLE rather than GONE keeps the tip's space in the layout, so
                            // the banner row does not shift when the tip toggles.
                            dorbedorRedTip.setVisibility(View.INVISIBLE);
                        }
                    }
                });

        redTipDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.bg_red_tip);
        // setCompoundDrawables draws a drawable only within its bounds, so the intrinsic size is
        // set here once before any use.
        redTipDrawable.setBounds(0, 0, redTipDrawable.getIntrinsicWidth(), redTipDrawable.getIntrinsicHeight());
    }

    @OnClick(R.id.setting_wifi)
    public void onWifiSwitch(View v) {
        // Turning Wi-Fi-only off waits for the confirmation dialog and does its work only in that
        // callback; turning it on is immediate. The tracked event index is 9 for off and 8 for on.
        if (ModelFacade.getPlayer().isOnlyWifi()) {
            DialogHelper.showWifiOnlyDialog(getActivity(), new Runnable() {
                @Override
                public void run() {
                    ToastUtils.shortShowText(R.string.setting_only_wifi_off);
                    ModelFacade.getPlayer().setOnlyWiFi(false);
                    UmengManager.trackEventByIndex(9, SettingEvent.class, new int[0]);
                }
            });
        } else {
            ToastUtils.shortShowText(R.string.setting_only_wifi_on);
            ModelFacade.getPlayer().setOnlyWiFi(true);
            UmengManager.trackEventByIndex(8, SettingEvent.class, new int[0]);
        }
    }

    /**
     * Id of the quality row clicked last, or 0 before any click; onQualityChoose reads it to pick
     * which setting to write.
     */
    private int qualityClickId;

    @OnClick(R.id.online_music_quality)
    public void onOnlineMusicQuality(View v) {
        qualityClickId = v.getId();
        // The chooser argument is 0 for online play quality and 1 for download quality.
        Routers.getInstance().open(new ChooseMusicQualityNode(0));
    }

    @OnClick(R.id.cache_music_quality)
    public void onCacheMusicQuality(View v) {
        qualityClickId = v.getId();
        Routers.getInstance().open(new ChooseMusicQualityNode(1));
    }

    @OnClick(R.id.setting_time_close)
    public void onTimeCloseClick(View v) {
        Routers.getInstance().open(new ShutdownNode());
    }

    @OnClick(R.id.setting_cache_clean)
    public void onCacheCleanClick() {
        Routers.getInstance().open(new SpaceUsageNode());
    }

    @OnClick(R.id.setting_head_set)
    public void onHeadSetSwitch(View v) {
        // Toggles the stored wire-control flag by reading and inverting it; this handler never
        // sets the switch widget itself.
        HardwareSettings.setEnableWireControl(!HardwareSettings.isWireControlEnabled());
    }

    @OnClick(R.id.setting_screen_lock)
    public void onScreenLockSwitch(View v) {
        HardwareSettings.setEnableScreenLock(!HardwareSettings.isScreenLockEnabled());
    }

    @OnClick(R.id.setting_about_us)
    public void onAboutUsClick(View v) {
        Routers.getInstance().open(new AboutNode());
    }

    @OnClick(R.id.dorbedor_banner)
    public void onDorbedorBannerClick(View v) {
        Routers.getInstance().open(new BannerNode());
    }

    @OnClick(R.id.setting_market)
    public void onMarketClick(View v) {
        // The market link is built from this app's package name. If no activity resolves it with
        // MATCH_DEFAULT_ONLY, a toast is shown instead, since startActivity with no handler throws
        // ActivityNotFoundException.
        String str = "market://details?id=" + getActivity().getPackageName();
        Intent localIntent = new Intent(Intent.ACTION_VIEW);
        localIntent.setData(Uri.parse(str));
        List list = getActivity().getPackageManager().queryIntentActivities(localIntent, PackageManager.MATCH_DEFAULT_ONLY);
        if (list.size() == 0)
            ToastUtils.shortShowText(R.string.fragment_setting_havenot_install_market);
        else
            startActivity(localIntent);
    }

    @OnClick(R.id.setting_feedback)
    public void onFeedbackClick(View v) {
        IntentHelper.gotoFeedback(getActivity());

        /**
         * change red point visible
         */
        Drawable[] drawables = feedbackRedTip.getCompoundDrawables();
        // Compound drawables come as left, top, right, bottom, so index 2 keeps the right drawable
        // while the left red dot is removed.
        feedbackRedTip.setCompoundDrawables(null, null, drawables[2], null);
    }

    @OnClick(R.id.setting_privacy_policy)
    public void onPrivacyClick(View v) {
        Routers.getInstance().open(new WebViewNode("https://www.musicradio.example/aboutus/privacy/", getString(R.string.setting_list_privacy_policy), false));
    }

    @OnClick(R.id.setting_check_update)
    public void onCheckUpdateClick(View v) {
    }

    @OnClick(R.id.setting_logout)
    public void onLogoutClick(View v) {
        // The event is recorded on tap, before the user confirms in the dialog.
        UmengManager.simpleEvent("mine_setting_exit");

        DialogHelper.showSignOutDialog(getActivity(), new Runnable() {
            @Override
            public void run() {
                // Logout starts only after the dialog confirms and is bound to the lifecycle, so
                // its result is dropped once the fragment is gone.
                ModelFacade.getUserManager()
                        .logout()
						.compose(SettingsFragment.this.<NObject>bindToLifecycle())
                        .subscribe(new Action1<NObject>() {
                            @Override
                            public void call(NObject v1) {
                                // refresh the quality texts after a short delay
                                onlineMusicQuality.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Both quality values are read again from the settings
                                        // rather than reused, so the labels show whatever the
                                        // settings hold after logout.
                                        updateOnlineQualityText(ModelFacade.getMusicSettings().getMusicPlayQuality());
                                        updateCacheQualityText(ModelFacade.getMusicSettings().getMusicDownloadQuality());
                                    }
                                }, 1 * 100);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
							}
                        }, new Action0() {
                            @Override
                            public void call() {
							}
                        });
            }
        });
    }

    @OnClick(R.id.setting_debug)
    public void onIntoDebug(View v) {
        Routers.getInstance().open(new DebugNode());
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reads the same keys with the same defaults as the observers in onViewCreated, so the
        // switches show the stored values each time the fragment resumes.
        settingScreenLockS.setChecked((boolean) PreferenceUtils.getValue("open_screen_lock_play", false));
        settingWifiS.setChecked((boolean) PreferenceUtils.getValue("connect_only_by_wifi", true));
        settingHeadSetS.setChecked((boolean) PreferenceUtils.getValue("wire_control", true));

        updateOnlineQualityText(ModelFacade.getMusicSettings().getMusicPlayQuality());
        updateCacheQualityText(ModelFacade.getMusicSettings().getMusicDownloadQuality());

        if (!FeatureFlags.isEnabled("is_in_debug_mode", true)) {
            mDebug.setVisibility(View.VISIBLE);
        }

        /**
         * refresh feedback red point
         */
        FeedbackHelper.getUnreadCount(getActivity(), new FeedbackHelper.Callback<Integer>() {
            @Override
            public void call(final Integer value) {
                KeyboardUtils.postRunImmediately(new Runnable() {
                    @Override
                    public void run() {
                        // The count can arrive after unbind has nulled the views, so the update is
                        // skipped when feedbackRedTip is null.
                        if(null == feedbackRedTip){
                            return;
                        }
                        Drawable[] drawables = feedbackRedTip.getCompoundDrawables();
                        // A count above 0 puts the pre-bounded red dot on the left; zero or less
                        // removes it, and the right drawable is kept either way.
                        feedbackRedTip.setCompoundDrawables(value > 0 ? redTipDrawable : null, null, drawables[2], null);
                    }
                });
            }
        });
    }

    /**
     * Writes the chosen value to the setting of the row clicked last and refreshes only that
     * label; if no quality row was clicked, qualityClickId matches neither case and nothing
     * changes.
     */
    public void onQualityChoose(int newVal) {
        switch (qualityClickId) {
            case R.id.online_music_quality:
                ModelFacade.getMusicSettings().setMusicPlayQuality(newVal);
                updateOnlineQualityText(newVal);
                break;
            case R.id.cache_music_quality:
                ModelFacade.getMusicSettings().setMusicDownloadQuality(newVal);
                updateCacheQualityText(newVal);
                break;
        }
    }

    private void updateOnlineQualityText(int quality) {
        // Online quality codes are 2 auto, 0 normal and 1 HD; any other value leaves the label as
        // it was.
        if (quality == 2) {
            onlineMusicQuality.setText(R.string.setting_online_music_quality_auto);
        } else if (quality == 0) {
            onlineMusicQuality.setText(R.string.setting_online_music_quality_normal);
        } else if (quality == 1) {
            onlineMusicQuality.setText(R.string.setting_online_music_quality_hd);
        }
    }

    private void updateCacheQualityText(int quality) {
        // Download quality has only 0 normal and 1 HD; the online-only code 2 leaves this label
        // unchanged.
        if (quality == 0) {
            cacheMusicQuality.setText(R.string.setting_cache_music_quality_normal);
        } else if (quality == 1) {
            cacheMusicQuality.setText(R.string.setting_cache_music_quality_hd);
        }
    }

    private void updateTimeCloseRemain() {
        long now = System.currentTimeMillis();
        // With no stored shutdown time the default equals now, so the difference is 0 and the
        // label is cleared. A countdown appears only when more than one second is left; a past
        // time also clears the label.
        long timeClose = (long) PreferenceUtils.getValue("time_shut_down", now);
        if (timeClose - now > 1000) {
            settingTimeCloseRemain.setText(formatRemain(timeClose - now));
        } else {
            settingTimeCloseRemain.setText("");
        }
    }

    private String formatRemain(long time) {
        // Example: 125000 ms gives min 2 and sec (125000 - 120000) / 1000 = 5, shown as 02:05.
        // Leftover milliseconds are truncated, and %02d sets only a minimum width, so 100 minutes
        // prints as 100:00.
        long min = time / (60 * 1000);
        long sec = (time - min * 60 * 1000) / 1000;
        return String.format("%02d:%02d", min, sec);
    }

}
