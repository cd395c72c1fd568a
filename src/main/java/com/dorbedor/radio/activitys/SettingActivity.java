/*
 * Shows either a feedback page, when the launching intent's action is "feedback", or the settings
 * fragment. While the activity lives, a handler ticks every second and calls onResumeHook on the
 * settings fragment whenever it is visible. onDestroy removes the pending tick, and finish plays a
 * slide-to-right exit.
 */
package com.dorbedor.radio.activitys;

import android.os.Bundle;
import android.os.Message;

import com.dorbedor.radio.R;
import com.dorbedor.radio.fragments.settings.FeedbackPage;
import com.dorbedor.radio.fragments.settings.SettingFragment;
import com.dorbedor.radio.models.utils.WeakActivityHandler;

public class SettingActivity extends BaseActivity {
	private final TickHandler handler = new TickHandler(this);

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		if(getIntent().getAction() != null && getIntent().getAction().equals("feedback")){
			replaceFragment(new FeedbackPage(), null);
		}else{
			settingFragment = new SettingFragment();
			replaceFragment(settingFragment, null);
		}
		
		// Starts the one-second loop that TickHandler keeps reposting.
		handler.sendEmptyMessageDelayed(MSG_REFRESH_FRAGMENT, handler.interval);
	}
	private static final int MSG_REFRESH_FRAGMENT = 0;

	/**
	 * Stays null when the feedback page was shown, so each tick finds nothing to refresh but still
	 * reposts.
	 */
	private SettingFragment settingFragment;

	@Override
	public void onDestroy() {
		handler.removeMessages(MSG_REFRESH_FRAGMENT);
		super.onDestroy();
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, R.anim.fragment_slide_to_right);
	};
	
	private class TickHandler extends WeakActivityHandler<SettingActivity>{
		private long interval = 1000;
		
		public TickHandler(SettingActivity activity) {
			super(activity);
		}
		
		@Override
		public void handleMessage(Message msg) {
			SettingActivity activity = getTarget();
			if (activity == null)
				return;

			switch (msg.what) {
			case MSG_REFRESH_FRAGMENT:
				// Clearing any queued tick before reposting keeps at most one tick pending.
				removeMessages(MSG_REFRESH_FRAGMENT);
				if (settingFragment != null && settingFragment.isVisible()) {

					settingFragment.onResumeHook();
				}
				sendEmptyMessageDelayed(MSG_REFRESH_FRAGMENT, interval);
				break;
			}
		}
	}
}
