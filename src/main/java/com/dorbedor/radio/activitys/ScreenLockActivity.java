/*
 * Runs a lock-screen page over the keyguard while the player reports status 0, and closes at once
 * for any other status or if reading it throws. It shows a clock, the battery charge, the current
 * track and its elapsed time, with previous, play, next and like buttons that call the shared
 * player. A weak-referenced handler drives three self-rescheduling loops: a clock refresh every 3
 * seconds and two 5 ms scroll animations. A rightward drag of the root view either slides the page
 * away and finishes it or springs it back to 0. onDestroy cancels the loops, the battery receiver
 * and the shimmer.
 */
package com.dorbedor.radio.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.BindView;

import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.util.ImageHelper;
import com.dorbedor.radio.ui.util.ToastUtils;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.utils.DensityUtils;
import com.dorbedor.radio.models.utils.NetworkHelper;
import com.dorbedor.radio.models.model.NMusic;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;

import rx.functions.Action1;

public class ScreenLockActivity extends BaseActivity implements OnClickListener {

	@BindView(R.id.screen_lock_cover) ImageView cover;
	@BindView(R.id.screen_lock_time) TextView time;
	@BindView(R.id.screen_lock_date) TextView date;
	@BindView(R.id.screen_lock_week) TextView week;
	@BindView(R.id.screen_lock_power) TextView power;
	@BindView(R.id.screen_lock_music_name) TextView musicName;
	@BindView(R.id.screen_lock_musician_name) TextView musicianName;
	@BindView(R.id.screen_lock_favo) ImageView favoIt;
	@BindView(R.id.screen_lock_prev) View prev;
	@BindView(R.id.screen_lock_play) View play;
	@BindView(R.id.screen_lock_next) View next;
	@BindView(R.id.shimmer_area) LinearLayout shimmerArea;
	@BindView(R.id.progress_time) TextView progressTime;
	@BindView(R.id.play_ic) View play_ic;
	@BindView(R.id.screen_lock_root) View root;

	private static final int MSG_REFRESH_TIME = 0;
	protected static final int MSG_SLIDE_OUT = 1;
	protected static final int MSG_SLIDE_BACK = 2;

	/**
	 * Every delayed message goes through this handler, so removeCallbacksAndMessages(null) stops
	 * all three loops at once.
	 */
	private final Handler handler = new ScreenLockHandler(this);
	/**
	 * Created on the first refreshTime call and reused after that.
	 */
	private SimpleDateFormat dateFormat;
	private BatteryReceiver batteryReceiver;
	private Shimmer shimmerAnimator;

	/**
	 * Holds the activity only weakly, so delayed messages still in the queue do not keep a
	 * destroyed activity alive.
	 */
	static class ScreenLockHandler extends Handler {
		WeakReference<ScreenLockActivity> activityRef;

		ScreenLockHandler(ScreenLockActivity screenLockActivity) {
			activityRef = new WeakReference<ScreenLockActivity>(screenLockActivity);
		}

		/**
		 * Each message type calls the activity method that posted it, and that method decides
		 * whether to post again.
		 */
		@Override public void handleMessage(Message msg) {
			ScreenLockActivity activity = activityRef.get();
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_REFRESH_TIME:
				activity.refreshTime();
				break;
			case MSG_SLIDE_OUT:
				activity.slideOutAndFinish();
				break;
			case MSG_SLIDE_BACK:
				activity.settleScrollBack();
				break;
			}
		}
	}


	@Override protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before the content view is set, so this comes before
		// super.onCreate and setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_screen_lock);
		ButterKnife.bind(this);

		try {
			int state = ModelFacade.getPlayer().getPlayStatus();
			// Any status other than 0 closes the page before the keyguard flag is added or any
			// view is set up.
			if (state != 0) {
				this.finish();
				return;
			}
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		} catch (Exception e) {
			e.printStackTrace();
			this.finish();
			return;
		}

		// Only reached when the status check passed, so the receiver, the handler loop and the
		// subscriptions are never started for a page that finished early.
		initViews();
	}



	private void initViews() {
		ShimmerTextView shimmerTextView = new ShimmerTextView(this);
		shimmerTextView.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
		shimmerTextView.setGravity(Gravity.CENTER);
		shimmerTextView.setTextColor(getResources().getColor(R.color.common_bg_color));
		shimmerTextView.setText(R.string.unlock_screen);
		shimmerTextView.setTextSize(20);
		shimmerArea.addView(shimmerTextView);
		shimmerAnimator = new Shimmer();
		shimmerAnimator.start(shimmerTextView);

		registerBatteryReceiver();
		refreshTime();
		bindClickListeners();
		bindObservables();
	}

	private void bindClickListeners() {
		play.setOnClickListener(this);
		prev.setOnClickListener(this);
		next.setOnClickListener(this);
		favoIt.setOnClickListener(this);
	}

	/**
	 * Cuts one formatted string by fixed positions: characters 0–5 go to the date, 6–10 to the
	 * time, and 11 onward to the week. This only works if the mask in the string resource yields
	 * those exact positions.
	 */
	private void refreshTime() {
		if (dateFormat == null)
			dateFormat = new SimpleDateFormat(getString(R.string.screen_lock_time_mask));

		String dateTime = dateFormat.format(new Date());
		time.setText(dateTime.substring(6, 11));
		date.setText(dateTime.substring(0, 6));
		week.setText(dateTime.substring(11));

		// Reschedules itself, so the clock keeps refreshing every 3000 ms until onDestroy clears
		// the handler.
		handler.sendEmptyMessageDelayed(MSG_REFRESH_TIME, 3000);
	}

	private void registerBatteryReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_BATTERY_CHANGED);
		filter.addAction(Intent.ACTION_POWER_CONNECTED);
		filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
		batteryReceiver = new BatteryReceiver();
		registerReceiver(batteryReceiver, filter);
	}

	class BatteryReceiver extends BroadcastReceiver {
		private int batteryStatus;

		@Override public void onReceive(Context context, Intent intent) {
			if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {

				// The charge percent is level*100/scale; for example, level 45 with scale 100
				// gives 45%. Only ACTION_BATTERY_CHANGED carries these extras, so the power
				// connect and disconnect actions change no text.
				int level = intent.getIntExtra("level", 0);
				int scale = intent.getIntExtra("scale", 100);
				batteryStatus = intent.getIntExtra("status", BatteryManager.BATTERY_STATUS_UNKNOWN);
				switch (batteryStatus) {
				case BatteryManager.BATTERY_STATUS_FULL:
					power.setText(getString(R.string.screen_lock_charge_complete) + (level * 100) / scale + "%");
					break;
				case BatteryManager.BATTERY_STATUS_CHARGING:
					power.setText(getString(R.string.screen_lock_charging) + (level * 100) / scale + "%");
					break;
				default:
					power.setText(getString(R.string.screen_lock_present_power) + (level * 100) / scale + "%");

					break;
				}
			}
		}
	}

	@Override public void onResume() {
		super.onResume();
	}

	@Override protected void onDestroy() {
		if (batteryReceiver != null)
			unregisterReceiver(batteryReceiver);

		handler.removeCallbacksAndMessages(null);
		if (shimmerAnimator != null)
			shimmerAnimator.cancel();
		super.onDestroy();
	}

	@Override public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed, so the page cannot be dismissed with back; the swipe is the
		// way out.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			return true;
		else
			return super.onKeyDown(keyCode, event);
	}

	@Override public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override public void onClick(View v) {
		switch (v.getId()) {
		case R.id.screen_lock_favo:
			final NMusic music = ModelFacade.getPlayer().getCurrentMusic();
			if (music != null) {
				// With no connection the like state and icon stay unchanged and only a toast
				// shows.
				if (!NetworkHelper.isConnected()) {
					ToastUtils.showNoNetToast();
					break;
				}
				// The new icon shows the state after the toggle, using the same mapping as
				// updateFavoriteIcon: liked shows the dislike drawable.
				if (music.isInLike()) {
					music.unLike();
					favoIt.setImageResource(R.drawable.selector_bottom_btn_like);
				} else {
					music.like();
					favoIt.setImageResource(R.drawable.selector_bottom_btn_dislike);
				}
			}
			break;
		case R.id.screen_lock_prev:
			ModelFacade.getPlayer().playPrevious();
			break;
		case R.id.screen_lock_play:
			ModelFacade.getPlayer().togglePlayPause();
			break;
		case R.id.screen_lock_next:
			ModelFacade.getPlayer().playNext();
			break;
		}
	}

	private void updateFavoriteIcon(NMusic music) {
		if (music.isInLike())
			favoIt.setImageResource(R.drawable.selector_bottom_btn_dislike);
		else
			favoIt.setImageResource(R.drawable.selector_bottom_btn_like);
	}

	/**
	 * Track info, elapsed time and play icon are updated from three player streams, each tied to
	 * the activity's lifecycle.
	 */
	private void bindObservables() {
		/** 绑定歌曲信息 */
		ModelFacade.getPlayer().observeCurrentMusic().compose(bindToLifecycle()).subscribe(new Action1<NMusic>() {
			@Override public void call(NMusic music) {
				setMusicInfo(music);
			}

			void setMusicInfo(NMusic music) {
				musicName.setText(music.mediaName);
				musicianName.setText(music.author.nick);
				ImageHelper.loadUrl(music.getCover(), cover);
				updateFavoriteIcon(music);
			}
		});

		// Each position update shows the elapsed time and hides the play icon, undoing what a
		// status-1 update did.
		ModelFacade.getPlayer().observePosition().compose(bindToLifecycle()).subscribe(new Action1<Integer>() {
			@Override public void call(Integer position) {
				showProgress(position);

			}

			void showProgress(Integer pos) {
				progressTime.setVisibility(View.VISIBLE);
				play_ic.setVisibility(View.GONE);
				progressTime.setText(formatTime(pos));
			}
		});

		ModelFacade.getPlayer().observePlayStatus().compose(bindToLifecycle()).subscribe(new Action1<Integer>() {
			@Override public void call(Integer type) {
				showPlayIcon(type);
			}

			void showPlayIcon(Integer type) {
				// Only status 1 changes the views; other statuses leave whichever of the time or
				// icon was last shown.
				if (type == 1) {
					play_ic.setVisibility(View.VISIBLE);
					progressTime.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Minutes are not wrapped at 60: 125000 ms gives "02:05" and 3725000 ms gives "62:05".
	 */
	public String formatTime(long timeMs) {
		long totalSeconds = timeMs / 1000;

		long seconds = totalSeconds % 60;
		long minutes = totalSeconds / 60;

		return String.format("%02d:%02d", minutes, seconds);
	}

	private float lastTouchX;

	@Override public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchX = event.getX();
			break;
		case MotionEvent.ACTION_UP:
			// A drag counts as a dismissal once the view has scrolled at least half a screen to
			// the right; on a 1080 px screen that means scrollX ≤ -540.
			if (-root.getScrollX() >= DensityUtils.getScreenWidth(this) / 2) {
				slideOutAndFinish();
			} else {
				settleScrollBack();
			}

			break;
		case MotionEvent.ACTION_MOVE:
			// Dragging only pushes the view right (negative scrollX); once scrollX exceeds 2,
			// leftward movement is ignored.
			if (root.getScrollX() > 2)
				break;

			// Moving the finger right makes dx negative, so scrollBy shifts the content right by
			// the same distance.
			int dx = (int) (lastTouchX - event.getX());
			root.scrollBy(dx, 0);
			lastTouchX = event.getX();
			break;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}


	private void settleScrollBack() {
		// Steps back 20 px every 5 ms and snaps to 0 once within 5 px. From -300 it takes 15 steps
		// to reach 0, and one more call snaps it.
		if (root.getScrollX() >= -5) {
			root.scrollTo(0, 0);
		} else {
			root.scrollBy(20, 0);
			handler.sendEmptyMessageDelayed(MSG_SLIDE_BACK, 5);
		}
	}

	private void slideOutAndFinish() {
		// Steps 20 px further right every 5 ms until a full screen width is reached. It then
		// clears pending messages and finishes with no transition animation, since the slide
		// already played.
		if (root.getScrollX() <= -DensityUtils.getScreenWidth(this)) {
			handler.removeCallbacksAndMessages(null);
			finish();
			overridePendingTransition(R.anim.activity_no_anim, R.anim.activity_no_anim);
		} else {
			root.scrollBy(-20, 0);
			handler.sendEmptyMessageDelayed(MSG_SLIDE_OUT, 5);
		}
	}
}
