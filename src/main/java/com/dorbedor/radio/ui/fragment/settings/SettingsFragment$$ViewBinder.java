/*
 * Wires SettingsFragment to its inflated layout. `bind` returns an unbinder whose constructor
 * looks up each required view by resource id and stores the display widgets in the fragment's
 * fields. It also attaches a debounced click listener to each clickable row, which forwards to the
 * matching fragment handler. The superclass constructor runs first, so the base-fragment bindings
 * exist before these. `unbind` reverses the work: it nulls the fragment's widget fields, then
 * detaches each listener and drops the unbinder's own view references, so no view keeps a callback
 * that reaches the fragment.
 */
package com.dorbedor.radio.ui.fragment.settings;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.fragment.BaseFragment$$ViewBinder;

/**
 * Typed to SettingsFragment and its subclasses so the bound fields and handler methods below
 * resolve on target.
 */
public class SettingsFragment$$ViewBinder<T extends SettingsFragment> extends BaseFragment$$ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // All lookups happen inside the unbinder's constructor, so the returned object is already
        // fully bound; the caller keeps it only to call unbind later.
        return new SettingsFragmentUnbinder<>(target, finder, source);
    }

    /**
     * Holds the click-target views apart from the fragment's fields, because most of them are
     * never stored on the fragment yet still need their listeners removed on unbind.
     */
    protected static class SettingsFragmentUnbinder<T extends SettingsFragment> extends BaseFragment$$ViewBinder.FragmentUnbinder<T> {

        private View mDebug;
        /**
         * Row views kept here only so unbind can detach their listeners; the fragment has no field
         * for any of them.
         */
        private View settingTimeClose, settingCacheClean, settingHeadSet, settingScreenLock, settingAboutUs,
                settingBanner, settingMarket, settingFeedback, settingPrivacy, settingCheckUpdate,
                settingLogout, wifiView, onlineQualityView, cacheQualityView;

        protected SettingsFragmentUnbinder(final T target, Finder finder, Object source) {
            // Runs the base fragment's bindings before any settings view is looked up.
            super(target, finder, source);

            // Each required lookup fails with an error naming the quoted field if the layout lacks
            // the id or the view is not of the given type, so a renamed id or changed widget class
            // shows up at bind time rather than as a null later.
            target.settingWifiS = finder.findRequiredViewAsType(source, R.id.setting_wifi_s, "field 'settingWifiS'", SwitchCompat.class);
            target.settingHeadSetS = finder.findRequiredViewAsType(source, R.id.setting_head_set_s, "field 'settingHeadSetS'", SwitchCompat.class);
            target.settingScreenLockS = finder.findRequiredViewAsType(source, R.id.setting_screen_lock_s, "field 'settingScreenLockS'", SwitchCompat.class);
            target.onlineMusicQuality = finder.findRequiredViewAsType(source, R.id.online_music_quality_remain, "field 'onlineMusicQuality'", TextView.class);
            target.cacheMusicQuality = finder.findRequiredViewAsType(source, R.id.cache_music_quality_remain, "field 'cacheMusicQuality'", TextView.class);
            target.settingCacheSize = finder.findRequiredViewAsType(source, R.id.setting_cache_size, "field 'settingCacheSize'", TextView.class);
            target.settingTimeCloseRemain = finder.findRequiredViewAsType(source, R.id.setting_time_close_remain, "field 'settingTimeCloseRemain'", TextView.class);
            // Looked up as a plain View because the fragment declares this field as View, so no
            // type check is applied.
            target.dorbedorRedTip = finder.findRequiredView(source, R.id.dorbedor_banner_red_tip, "field 'dorbedorRedTip'");
            target.settingCheckUpdateVersion = finder.findRequiredViewAsType(source, R.id.setting_check_update_version, "field 'settingCheckUpdateVersion'", TextView.class);
            target.settingLogoutArea = finder.findRequiredViewAsType(source, R.id.setting_logout_area, "field 'settingLogoutArea'", LinearLayout.class);
            // One lookup serves both the field and the onIntoDebug handler, which is why the
            // description names both.
            target.mDebug = finder.findRequiredView(source, R.id.setting_debug, "field 'mDebug' and method 'onIntoDebug'");
            // Also kept in the unbinder, because unbind nulls target.mDebug first and still needs
            // this reference to clear the listener.
            mDebug = target.mDebug;
            // The debouncing listener drops rapid repeated clicks, so a quick double tap calls the
            // handler once instead of twice.
            mDebug.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onIntoDebug(view);
                }
            });
            target.feedbackRedTip = finder.findRequiredViewAsType(source, R.id.feedback_red_tip, "field 'feedbackRedTip'", TextView.class);

            // From here on, the row views are looked up only for their click handlers; the switch
            // and text widgets inside them are the separate fields bound above.
            wifiView = finder.findRequiredView(source, R.id.setting_wifi, "method 'onWifiSwitch'");
            wifiView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onWifiSwitch(view);
                }
            });
            onlineQualityView = finder.findRequiredView(source, R.id.online_music_quality, "method 'onOnlineMusicQuality'");
            onlineQualityView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onOnlineMusicQuality(view);
                }
            });
            cacheQualityView = finder.findRequiredView(source, R.id.cache_music_quality, "method 'onCacheMusicQuality'");
            cacheQualityView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onCacheMusicQuality(view);
                }
            });
            settingTimeClose = finder.findRequiredView(source, R.id.setting_time_close, "method 'onTimeCloseClick'");
            settingTimeClose.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onTimeCloseClick(view);
                }
            });
            settingCacheClean = finder.findRequiredView(source, R.id.setting_cache_clean, "method 'onCacheCleanClick'");
            settingCacheClean.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    // onCacheCleanClick takes no parameter, so the clicked view is not passed on.
                    target.onCacheCleanClick();
                }
            });
            settingHeadSet = finder.findRequiredView(source, R.id.setting_head_set, "method 'onHeadSetSwitch'");
            settingHeadSet.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onHeadSetSwitch(view);
                }
            });
            settingScreenLock = finder.findRequiredView(source, R.id.setting_screen_lock, "method 'onScreenLockSwitch'");
            settingScreenLock.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onScreenLockSwitch(view);
                }
            });
            settingAboutUs = finder.findRequiredView(source, R.id.setting_about_us, "method 'onAboutUsClick'");
            settingAboutUs.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onAboutUsClick(view);
                }
            });
            settingBanner = finder.findRequiredView(source, R.id.dorbedor_banner, "method 'onDorbedorBannerClick'");
            settingBanner.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onDorbedorBannerClick(view);
                }
            });
            settingMarket =  finder.findRequiredView(source, R.id.setting_market, "method 'onMarketClick'");
            settingMarket.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onMarketClick(view);
                }
            });
            settingFeedback = finder.findRequiredView(source, R.id.setting_feedback, "method 'onFeedbackClick'");
            settingFeedback.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onFeedbackClick(view);
                }
            });
            settingPrivacy =  finder.findRequiredView(source, R.id.setting_privacy_policy, "method 'onPrivacyClick'");
            settingPrivacy.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onPrivacyClick(view);
                }
            });
            settingCheckUpdate = finder.findRequiredView(source, R.id.setting_check_update, "method 'onCheckUpdateClick'");
            settingCheckUpdate.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onCheckUpdateClick(view);
                }
            });
            settingLogout =  finder.findRequiredView(source, R.id.setting_logout, "method 'onLogoutClick'");
            settingLogout.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onLogoutClick(view);
                }
            });
        }

        @Override
        public void unbind() {
            // The target is copied to a local before super.unbind(), so the nulling below uses the
            // reference held since bind, whatever the superclass does with its own.
            T target = this.target;
            super.unbind();
            // Nulling the widget fields stops the fragment from keeping its old view hierarchy
            // alive; fragment code that touches these fields after unbind sees null.
            target.settingWifiS = null;
            target.settingHeadSetS = null;
            target.settingScreenLockS = null;
            target.onlineMusicQuality = null;
            target.cacheMusicQuality = null;
            target.settingCacheSize = null;
            target.settingTimeCloseRemain = null;
            target.dorbedorRedTip = null;
            target.settingCheckUpdateVersion = null;
            target.settingLogoutArea = null;
            target.mDebug = null;
            target.feedbackRedTip = null;

            // Each listener is cleared before its view reference is dropped, because the anonymous
            // listener holds the fragment; these references are null afterwards, so unbind is
            // meant to run once per bind.
            mDebug.setOnClickListener(null);
            mDebug = null;
            settingTimeClose.setOnClickListener(null);
            settingTimeClose = null;
            settingCacheClean.setOnClickListener(null);
            settingCacheClean = null;
            settingHeadSet.setOnClickListener(null);
            settingHeadSet = null;
            settingScreenLock.setOnClickListener(null);
            settingScreenLock = null;
            settingAboutUs.setOnClickListener(null);
            settingAboutUs = null;
            settingBanner.setOnClickListener(null);
            settingBanner = null;
            settingMarket.setOnClickListener(null);
            settingMarket = null;
            settingFeedback.setOnClickListener(null);
            settingFeedback = null;
            settingPrivacy.setOnClickListener(null);
            settingPrivacy = null;
            settingCheckUpdate.setOnClickListener(null);
            settingCheckUpdate = null;
            settingLogout.setOnClickListener(null);
            settingLogout = null;
            wifiView.setOnClickListener(null);
            wifiView = null;
            onlineQualityView.setOnClickListener(null);
            onlineQualityView = null;
            cacheQualityView.setOnClickListener(null);
            cacheQualityView = null;
        }
    }
}
