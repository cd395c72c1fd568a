/*
 * Shows the about page: a bottom panel that starts 1 pixel high is animated open to a fixed height
 * by one button and back down by a tap on the background image, and four contact buttons open a
 * web page, a clipboard-and-launch flow for a messaging app, or an email app. All wiring happens
 * in onViewCreated, and the two animation listeners share the bottomPanel and collapsedHeight
 * fields, which are set there before any click can arrive. The expand button and three of the four
 * contact taps also record an analytics event through UmengManager, using an index into
 * SettingDetailEvent.eventId.
 */
package com.dorbedor.radio.fragments.settings;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.animation.ExpandAnimation;
import com.dorbedor.radio.ui.util.ToastUtils;
import com.dorbedor.radio.ui.dialog.DialogHelper;
import com.dorbedor.radio.fragments.BaseFragment;
import com.dorbedor.radio.models.utils.DensityUtils;
import com.dorbedor.radio.umengstatistics.UmengManager;
import com.dorbedor.radio.umengstatistics.event.SettingDetailEvent;

public class AboutUsPage extends BaseFragment {

    /**
     * Panel whose height both ExpandAnimation listeners drive from its current size.
     */
    private LinearLayout bottomPanel;

    /**
     * Target height in pixels for the opened panel, 130 dp converted by DensityUtils; it is
     * assigned at the end of onViewCreated, which still comes before any click on the expand
     * button.
     */
    private int collapsedHeight;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_about_us;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Button btn_hold = (Button) view.findViewById(R.id.hold_your_hand_btn);
        bottomPanel = (LinearLayout) view.findViewById(R.id.about_us_bottom_panel);
        btn_hold.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Starts from whatever height the panel has now, so a tap in the middle of an
                // animation or on an already open panel grows from the current size rather than
                // from 1.
                ExpandAnimation animation = new ExpandAnimation(bottomPanel);
                animation.setDuration(400);
                animation.setHeights(bottomPanel.getHeight(), collapsedHeight);
                bottomPanel.startAnimation(animation);

                //友盟
                UmengManager.trackEventWithKeys(SettingDetailEvent.eventId[0], SettingDetailEvent.class);
            }
        });

        ImageView imageView = (ImageView) view.findViewById(R.id.about_us_background);
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ExpandAnimation animation = new ExpandAnimation(bottomPanel);
                animation.setDuration(400);
                // Shrinks back to the same 1-pixel height the panel starts with, not to 0.
                animation.setHeights(bottomPanel.getHeight(), 1);
                bottomPanel.startAnimation(animation);

            }
        });

        FrameLayout btnWebsite = (FrameLayout) view.findViewById(R.id.about_us_btn_dorbedor);
        FrameLayout btnWeibo = (FrameLayout) view.findViewById(R.id.about_us_btn_weibo);
        FrameLayout btnWechat = (FrameLayout) view.findViewById(R.id.about_us_btn_wechat);
        FrameLayout btnEmail = (FrameLayout) view.findViewById(R.id.about_us_btn_email);

        btnWebsite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // openWebView comes from BaseFragment and takes the address and the title shown
                // for that page.
                openWebView("http://radio-app.example", getString(R.string.common_dorbedor_music));
                //友盟
                UmengManager.trackEventWithKeys(SettingDetailEvent.eventId[1], SettingDetailEvent.class);
            }
        });

        btnWeibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWebView("http://microblog.example/radio-app", getString(R.string.common_dorbedor_weibo));
                //友盟
                UmengManager.trackEventWithKeys(SettingDetailEvent.eventId[2], SettingDetailEvent.class);
            }
        });

        btnWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clipboard-and-launch work is handed to the dialog helper as a Runnable, so
                // it runs only when that helper invokes it.
                DialogHelper.showWeixinDialog(getActivity(), new Runnable() {
                    // Lint's NewApi check is silenced because the android.content clipboard is
                    // only touched in the branch that has already checked for Honeycomb or later.
                    @SuppressLint("NewApi")
                    @Override
                    public void run() {
                        //复制到剪切板，兼容低版本系统
                        int sdk = Build.VERSION.SDK_INT;
                        // Below Honeycomb only the older android.text.ClipboardManager with
                        // setText exists; from Honeycomb on, the text goes in as a ClipData
                        // through setPrimaryClip.
                        if (sdk < Build.VERSION_CODES.HONEYCOMB) {
                            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                            clipboard.setText(getString(R.string.common_dorbedor_music));
                        } else {
                            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData clip = ClipData.newPlainText("", getString(R.string.common_dorbedor_music));
                            clipboard.setPrimaryClip(clip);
                        }
                        //检查是否安装了微信，没有安装提示用户
                        if (!DensityUtils.launchApp(getActivity(), "com.tencent.mm", true)) {
                            // Reached when launchApp returns false for the package named above,
                            // and the toast tells the user that app is missing.
                            Toast.makeText(getActivity(), getString(R.string.common_have_no_install_weixin), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });

        btnEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:contact@radio-app.example"));
                // resolveActivity returns null when no installed app handles mailto, and
                // startActivity would then throw ActivityNotFoundException, so a toast is shown
                // instead.
                if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    ToastUtils.shortShowText(getString(R.string.fragment_about_us_connect));
                }
                //友盟
                UmengManager.trackEventWithKeys(SettingDetailEvent.eventId[3], SettingDetailEvent.class);
            }
        });

        collapsedHeight = DensityUtils.dpToPx(getActivity(), 130);
        // Setting the layout height before the first layout pass means the panel is first drawn 1
        // pixel tall, the same height the background tap returns it to.
        bottomPanel.getLayoutParams().height = 1;
    }

}
