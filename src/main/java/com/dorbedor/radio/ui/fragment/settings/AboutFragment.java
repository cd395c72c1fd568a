/*
 * Shows the About screen. It has a bottom panel that expands and collapses with a resize
 * animation, plus app-store links, a website, a Weibo page, a WeChat handoff and an email intent.
 * Most of these log a SettingDetailEvent by index. The generated view binder wires the click
 * handlers. onViewCreated must run before the panel handlers, because it sets the collapsed height
 * and the expanded target height they use. A hidden five-tap gesture on the top-right option turns
 * debug mode off and closes the activity.
 */
package com.dorbedor.radio.ui.fragment.settings;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.jakewharton.rxbinding.view.RxView;
import com.dorbedor.radio.R;
import com.dorbedor.radio.models.prefs.FeatureFlags;
import com.dorbedor.radio.models.utils.DensityUtils;
import com.dorbedor.radio.models.utils.SimpleSubscriber;
import com.dorbedor.radio.router.Routers;
import com.dorbedor.radio.router.annotation.RouteTarget;
import com.dorbedor.radio.ui.activity.WebViewNode;
import com.dorbedor.radio.ui.animation.ResizeAnimation;
import com.dorbedor.radio.ui.dialog.DialogHelper;
import com.dorbedor.radio.ui.fragment.BaseFragment;
import com.dorbedor.radio.ui.util.ToastUtils;
import com.dorbedor.radio.umengstatistics.UmengManager;
import com.dorbedor.radio.umengstatistics.event.SettingDetailEvent;

import java.util.List;

import rx.functions.Func1;

@RouteTarget(name = "About")
public class AboutFragment extends BaseFragment {
    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    @BindView(R.id.about_us_bottom_panel)
    LinearLayout mLlBottomPanel;
    @BindView(R.id.top_bar)
    View mTopBar;
    @BindView(R.id.top_bar_right_option)
    View mTopRight;
    /**
     * Expanded panel height in pixels, set in onViewCreated from 130dp. It stays 0 until then.
     */
    private int mExpandedHeight;

    @OnClick(R.id.app_indier)
    public void onIndierClick(View v) {
        openMarket("com.dorbedor.indier");
    }

    @OnClick(R.id.app_dorbedor)
    public void onDorbedorClick(View v) {
        openMarket("com.dorbedor.music");
    }

    @OnClick(R.id.hold_your_hand_btn)
    public void onHoldHandClick(View v) {
        ResizeAnimation resizeAnimation = new ResizeAnimation(mLlBottomPanel);
        resizeAnimation.setDuration(400);
        // Animates over 400 ms from the panel's current measured height, not from a fixed
        // collapsed value.
        resizeAnimation.setHeightRange(mLlBottomPanel.getHeight(), mExpandedHeight);
        mLlBottomPanel.startAnimation(resizeAnimation);

        // Logs index 0 of SettingDetailEvent. The web, Weibo and email handlers log 1, 2 and 3.
        UmengManager.trackEventByIndex(0, SettingDetailEvent.class);
    }

    @OnClick(R.id.about_us_background)
    public void onAboutBackgroundClick(View v) {
        ResizeAnimation resizeAnimation = new ResizeAnimation(mLlBottomPanel);
        resizeAnimation.setDuration(400);
        // Collapses to 1 px, the same height onViewCreated gives the panel at the start.
        resizeAnimation.setHeightRange(mLlBottomPanel.getHeight(), 1);
        mLlBottomPanel.startAnimation(resizeAnimation);
    }

    @OnClick(R.id.about_us_btn_dorbedor)
    public void onWebClick(View v) {
        Routers.getInstance().open(new WebViewNode("https://www.musicradio.example", getString(R.string.common_dorbedor_music), false));

        UmengManager.trackEventByIndex(1, SettingDetailEvent.class);
    }

    @OnClick(R.id.about_us_btn_weibo)
    public void onWeiboClick(View v) {
        Routers.getInstance().open(new WebViewNode("http://weibo.com/example_radio", getString(R.string.common_dorbedor_weibo), false));

        UmengManager.trackEventByIndex(2, SettingDetailEvent.class);
    }

    @OnClick(R.id.about_us_btn_wechat)
    public void onWechatClick(View v) {
        DialogHelper.showWeixinDialog(getActivity(), new Runnable() {
            @Override
            public void run() {
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("", getString(R.string.common_dorbedor_music)));

                if (!DensityUtils.launchApp(getActivity(), WECHAT_PACKAGE, true)) {
                    ToastUtils.shortShowText(R.string.common_have_no_install_weixin);
                }
            }
        });
    }

    @OnClick(R.id.about_us_btn_email)
    public void onEmailClick(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:bd@musicradio.example"));
        // resolveActivity returns null when no installed app handles mailto. In that case
        // startActivity is skipped and a long toast shows instead. The event is logged either way.
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(intent);
        } else {
            ToastUtils.longShowText(R.string.fragment_about_us_connect);
        }

        UmengManager.trackEventByIndex(3, SettingDetailEvent.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_about;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mExpandedHeight = DensityUtils.dpToPx(getActivity(), 130f);

        // Sets the starting height directly on the layout params, matching the collapse target.
        mLlBottomPanel.getLayoutParams().height = 1;

        mTopBar.setBackgroundColor(getResources().getColor(R.color.transparent));
        mTopRight.setVisibility(View.VISIBLE);

        // Five taps on the top-right option within one second turn debug mode off
        RxView.clicks(mTopRight)
            .map(new Func1<Void, Long>() {
                @Override
                public Long call(Void aVoid) {
                    return System.currentTimeMillis();
                }
            })
            .buffer(5)
            .filter(new Func1<List<Long>, Boolean>() {
                @Override
                public Boolean call(List<Long> longs) {
                    // buffer(5) emits separate, non-overlapping groups of five clicks, so this
                    // compares the first and fifth tap of each group. For example, taps at 0, 200,
                    // 400, 700 and 950 ms give 950 < 1000 and pass. A group spanning 1200 ms is
                    // dropped, and counting starts fresh with the next five taps.
                    return Math.abs(longs.get(longs.size() - 1) - longs.get(0)) < 1000;
                }
            })
            .subscribe(new SimpleSubscriber<List<Long>>() {
                @Override
                public void onNext(List<Long> longs) {
                    Toast.makeText(getActivity(), "be happy", Toast.LENGTH_SHORT).show();
                    FeatureFlags.closeFeature("is_in_debug_mode");
                    getActivity().finish();
                }
            });
    }

    private void openMarket(String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + packageName));
        PackageManager pm = getActivity().getPackageManager();
        List<ResolveInfo> resolveInfo = pm.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        // An empty list means nothing can handle the URI, so a toast is shown instead of calling
        // startActivity.
        if (resolveInfo.size() != 0) {
            startActivity(intent);
        } else {
            ToastUtils.shortShowText(R.string.fragment_setting_havenot_install_market);
        }
    }
}
