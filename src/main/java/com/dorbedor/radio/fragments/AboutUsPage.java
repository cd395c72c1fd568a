/*
 * Shows the about page as a swipe-back fragment whose bottom contact panel starts collapsed and
 * slides open or shut. onGlobalLayout records the panel's laid-out height and squeezes it to 1
 * pixel. The hand button then animates it back to that height, and a tap on the background
 * animates it down to 1 again. The contact buttons open a web page, a profile page, an email
 * draft, or a dialog whose right-button callback copies a fixed text and checks for an installed
 * package. Leaving by the back button or by finishing the swipe posts REMOVE_FRAGMENT_ABOUT_US for
 * the host to act on.
 */
package com.dorbedor.radio.fragments;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dorbedor.radio.R;
import com.dorbedor.radio.animations.HeightResizeAnimation;
import com.dorbedor.radio.dialogs.GoToWeChatDialog;
import com.dorbedor.radio.events.BaseEvent;
import com.dorbedor.radio.utils.AppUtils;
import com.dorbedor.radio.utils.ToastUtil;

import de.greenrobot.event.EventBus;

public class AboutUsPage extends BaseFragment {

    private LinearLayout mLlBottomPanel;

    /**
     * Height measured in onGlobalLayout before the panel is collapsed; it stays 0 until that
     * callback runs, so an expand before then would animate toward 0.
     */
    private int mBottomPanelOriginalHeight;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout id is stored before delegating, since super.onCreateView receives no layout
        // argument of its own.
        mLayoutResID = R.layout.fragment_about_us;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onInitView(LayoutInflater inflater, ViewGroup container) {
        mSwipeBackLayout.setEdgeTrackingEnabled(1);

        FrameLayout mFlBack = (FrameLayout) mRootView.findViewById(R.id.top_bar_back);
        mFlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing is left to whoever handles REMOVE_FRAGMENT_ABOUT_US; onScrollFinish
                // posts the same event, so both exits end the same way.
                EventBus.getDefault().post(new BaseEvent(BaseEvent.REMOVE_FRAGMENT_ABOUT_US));
            }
        });


        Button mBtnHoldYourHand = (Button) mRootView.findViewById(R.id.hold_your_hand_btn);
        mLlBottomPanel = (LinearLayout) mRootView.findViewById(R.id.about_us_bottom_panel);

        mBtnHoldYourHand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HeightResizeAnimation animation = new HeightResizeAnimation(mLlBottomPanel);
                animation.setDuration(400);
                // Starts from the panel's present height rather than 1, so a tap during a running
                // collapse continues from where it is; e.g. at 150 of 300 px it grows from 150 to
                // 300 over 400 ms.
                animation.setParams(mLlBottomPanel.getHeight(), mBottomPanelOriginalHeight);
                mLlBottomPanel.startAnimation(animation);
            }
        });

        ImageView mIvBackground = (ImageView) mRootView.findViewById(R.id.about_us_background);
        mIvBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HeightResizeAnimation animation = new HeightResizeAnimation(mLlBottomPanel);
                animation.setDuration(400);
                // Collapses to 1 pixel, the same height onGlobalLayout sets, so the panel returns
                // to its initial state rather than to 0.
                animation.setParams(mLlBottomPanel.getHeight(), 1);
                mLlBottomPanel.startAnimation(animation);
            }
        });


        FrameLayout mFlDorbedorBtn = (FrameLayout) mRootView.findViewById(R.id.about_us_btn_dorbedor);
        FrameLayout mFlWeiboBtn = (FrameLayout) mRootView.findViewById(R.id.about_us_btn_weibo);
        FrameLayout mFlWechatBtn = (FrameLayout) mRootView.findViewById(R.id.about_us_btn_wechat);
        FrameLayout mFlEmailBtn = (FrameLayout) mRootView.findViewById(R.id.about_us_btn_email);


        mFlDorbedorBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://radio-maker.example"));
                AboutUsPage.this.startActivity(browserIntent);
            }
        });

        mFlWeiboBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://weibo.com/exampleaccount"));
                AboutUsPage.this.startActivity(browserIntent);
            }
        });

        mFlWechatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoToWeChatDialog dialog = new GoToWeChatDialog();
                dialog.setRightBtnCallback(new Runnable() {
                    // NewApi is suppressed because the android.content.ClipboardManager branch
                    // only runs when the runtime check below finds API 11 or above.
                    @SuppressLint("NewApi")
                    @Override
                    public void run() {
                        // Older platforms only offer android.text.ClipboardManager with setText;
                        // newer ones take a ClipData, here a plain-text one with an empty label.
                        if (Build.VERSION.SDK_INT < 11) {
                            ClipboardManager clipboard = (ClipboardManager) AboutUsPage.this.mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                            clipboard.setText("示例电台");
                        } else {
                            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) AboutUsPage.this.mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData clip = ClipData.newPlainText("", "示例电台");
                            clipboard.setPrimaryClip(clip);
                        }

                        // The text is copied before this check, so it is on the clipboard even
                        // when the toast reports that the package is missing.
                        if (!AppUtils.checkIfAppInstalled(AboutUsPage.this.mActivity, "com.tencent.mm", true)) {
                            Toast.makeText(AboutUsPage.this.mActivity, "尚未安装微信", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                dialog.show(getFragmentManager());
            }
        });

        mFlEmailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent emailIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:bd@radio-maker.example"));
                // resolveActivity returns null when no installed app handles the mailto URI; the
                // address is then shown in a long toast instead of starting an activity that would
                // throw.
                if (emailIntent.resolveActivity(mActivity.getPackageManager()) != null) {
                    AboutUsPage.this.startActivity(emailIntent);
                } else {
                    ToastUtil.longShowText("请联系：bd@radio-maker.example");
                }
            }
        });
    }

    @Override
    protected void onGlobalLayout() {
        // getHeight is read before the height is forced to 1; reading it afterwards would store 1,
        // and the expand animation would then have nowhere to grow.
        mBottomPanelOriginalHeight = mLlBottomPanel.getHeight();
        mLlBottomPanel.getLayoutParams().height = 1;
        mLlBottomPanel.requestLayout();
    }

    @Override
    public void onScrollFinish() {
        EventBus.getDefault().post(new BaseEvent(BaseEvent.REMOVE_FRAGMENT_ABOUT_US));
    }

}
