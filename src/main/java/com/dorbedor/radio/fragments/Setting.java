/*
 * Shows the system settings screen: a close bar, a child settings list and three on/off rows whose
 * selected state mirrors values stored through PrefConfig. onInitView wires the views and click
 * handlers, and onUpdateView copies the three stored preferences into the rows' selected state.
 * Each click handler reads the row's current selected state to decide which way to toggle, so a
 * click only matches what the row shows once the rows have been synced. Tapping the close button
 * and finishing a swipe both post a BaseEvent of type 3001, so both exits produce the same event.
 */
package com.dorbedor.radio.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorbedor.radio.DorbedorApplication;
import com.dorbedor.radio.R;
import com.dorbedor.radio.config.PrefConfig;
import com.dorbedor.radio.dialogs.ConnectOnlyWifiDialog;
import com.dorbedor.radio.dialogs.FlowRemindDialog;
import com.dorbedor.radio.events.BaseEvent;
import com.dorbedor.radio.fragments.internal.SettingList;
import com.dorbedor.radio.utils.CaptureFactory;
import com.dorbedor.radio.utils.ToastUtil;

import de.greenrobot.event.EventBus;

public class Setting extends BaseFragment {

	FrameLayout mFlConnectOnlyWifi;
	FrameLayout mFlFlowRemind;
	FrameLayout mFlAutoCacheMusicWhenWifi;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Assigned before the super call so the value is already in place while that call runs.
		mLayoutResID = R.layout.fragment_setting;
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onInitView(LayoutInflater inflater, ViewGroup container) {
		mSwipeBackLayout.setEdgeTrackingEnabled(1);
		// The background is the bitmap CaptureFactory holds under ChooseFM's simple class name.
		setBackground(CaptureFactory.getCapture(ChooseFM.class.getSimpleName()));
		FrameLayout mFlBack = (FrameLayout) mRootView
				.findViewById(R.id.top_bar_back);
		mFlBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This is the same event as onScrollFinish, so tapping close and swiping away end
				// the same way.
				EventBus.getDefault().post(
						new BaseEvent(3001));
			}
		});
		ImageView mIvBack = (ImageView) mFlBack
				.findViewById(R.id.top_bar_back_image);
		mIvBack.setImageDrawable(getResources().getDrawable(
				R.drawable.ic_close_normal));
		TextView mTvTitle = (TextView) mRootView
				.findViewById(R.id.top_bar_title);
		mTvTitle.setText("系统设置");

		FragmentManager mFragmentManager = getChildFragmentManager();
		Fragment mSettingListFragment = mFragmentManager
				.findFragmentById(R.id.setting_list);
		// The child FragmentManager restores its fragments after a configuration change, so
		// SettingList is added only when the container has none; adding it every time would stack
		// a second copy.
		if (null == mSettingListFragment) {
			mSettingListFragment = new SettingList();
			mFragmentManager.beginTransaction()
					.add(R.id.setting_list, mSettingListFragment).commit();
		}

		mFlConnectOnlyWifi = (FrameLayout) mRootView
				.findViewById(R.id.connect_only_wifi);
		mFlConnectOnlyWifi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Turning the option off needs confirmation: the preference and selected state
				// change only in the dialog's right-button callback, so closing the dialog any
				// other way leaves the option on. Turning it on takes effect at once.
				if (v.isSelected()) { // 功能已开，点击后设为false
					ConnectOnlyWifiDialog dialog = new ConnectOnlyWifiDialog();
					dialog.setRightBtnCallback(new Runnable() {
						@Override
						public void run() {
							PrefConfig.setConnectOnlyByWiFi(false);
							mFlConnectOnlyWifi.setSelected(false);
							ToastUtil.shortShowText(R.string.setting_only_wifi_off);
						}
					});
					dialog.show(getFragmentManager());
				} else { // 功能已关，点击后设为true
					// Enabling also resets the session flag connectOnlyWifiDialogOpened to false
					// before the preference is saved.
					DorbedorApplication.getSessionConfig()
							.setConnectOnlyWifiDialogOpened(false);
					PrefConfig.setConnectOnlyByWiFi(true);
					v.setSelected(true);
					ToastUtil.shortShowText(R.string.setting_only_wifi_on);

				}
			}
		});

		mFlFlowRemind = (FrameLayout) mRootView.findViewById(R.id.flow_remind);
		mFlFlowRemind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same confirm-before-disable pattern as the Wi-Fi row, but no toast is shown in
				// either direction.
				if (v.isSelected()) { // 功能已开，点击后设为false
					FlowRemindDialog dialog = new FlowRemindDialog();
					dialog.setRightBtnCallback(new Runnable() {
						@Override
						public void run() {
							PrefConfig.setFlowRemind(false);
							mFlFlowRemind.setSelected(false);
						}
					});
					dialog.show(getFragmentManager());
				} else { // 功能已关，点击后设为true
					PrefConfig.setFlowRemind(true);
					v.setSelected(true);
				}
			}
		});

		mFlAutoCacheMusicWhenWifi = (FrameLayout) mRootView
				.findViewById(R.id.auto_cache_music_when_wifi);
		mFlAutoCacheMusicWhenWifi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This row toggles directly both ways, with no confirmation dialog.
				if (v.isSelected()) { // 功能已开，点击后设为false
					PrefConfig.setAutoCacheMusicWhenWifi(false);
					v.setSelected(false);
					ToastUtil.shortShowText(R.string.setting_auto_cache_off);
				} else { // 功能已关，点击后设为true
					PrefConfig.setAutoCacheMusicWhenWifi(true);
					v.setSelected(true);
					ToastUtil.shortShowText(R.string.setting_auto_cache_on);
				}

			}
		});
	}

	@Override
	protected void onUpdateView() {
		// Each row's selected state is overwritten from PrefConfig, so changes stored elsewhere
		// appear once this runs; the click handlers depend on this state being current.
		if (PrefConfig.isConnectOnlyByWiFi()) {
			mFlConnectOnlyWifi.setSelected(true);
		} else {
			mFlConnectOnlyWifi.setSelected(false);
		}
		if (PrefConfig.isFlowRemind()) {
			mFlFlowRemind.setSelected(true);
		} else {
			mFlFlowRemind.setSelected(false);
		}
		if (PrefConfig.isAutoCacheMusicWhenWifi()) {
			mFlAutoCacheMusicWhenWifi.setSelected(true);
		} else {
			mFlAutoCacheMusicWhenWifi.setSelected(false);
		}
	}

	@Override
	public void onScrollFinish() {
		// Finishing the swipe-back gesture posts the same event as the close button.
		EventBus.getDefault().post(
				new BaseEvent(3001));
	}
}
