/*
 * Shows a full-screen lock screen over the keyguard while the player reports status 0. It displays
 * clock, date, weekday, battery text, the current track and playback controls. onCreate binds
 * views and may finish at once; otherwise it starts the shimmer hint, the battery receiver, the
 * self-rescheduling clock and the click listeners. onStart subscribes to the player's track and
 * status streams. One handler drives the 3-second clock refresh and the 20-pixel, 5-millisecond
 * swipe steps, and onDestroy empties its queue. Dragging the root right by half the screen width
 * dismisses the screen; a shorter drag springs back.
 */
package com.dorbedor.radio.ui.activity.other;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.model.NMusic;
import com.dorbedor.radio.models.utils.DensityUtils;
import com.dorbedor.radio.models.utils.NetworkHelper;
import com.dorbedor.radio.models.utils.SimpleSubscriber;
import com.dorbedor.radio.ui.util.DownloadUtils;
import com.dorbedor.radio.ui.util.ImageHelper;
import com.dorbedor.radio.ui.util.KeyboardUtils;
import com.dorbedor.radio.ui.util.ToastUtils;
import com.dorbedor.radio.ui.widget.TintImageView;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;

import rx.functions.Action1;

public class ScreenLockActivity extends RxAppCompatActivity implements
		View.OnClickListener {

	/**
	 * Handler message codes: clock refresh here, plus one dismiss step and one spring-back step
	 * below.
	 */
	private static final int MSG_REFRESH_TIME = 0;
	@BindView(R.id.screen_lock_cover)
	ImageView cover;
	@BindView(R.id.screen_lock_time)
	TextView time;
	@BindView(R.id.screen_lock_date)
	TextView date;
	@BindView(R.id.screen_lock_week)
	TextView week;
	@BindView(R.id.screen_lock_power)
	TextView power;
	@BindView(R.id.screen_lock_music_name)
	TextView musicName;
	@BindView(R.id.screen_lock_musician_name)
	TextView musicianName;
	@BindView(R.id.screen_lock_favo)
	ImageView favoIt;
	@BindView(R.id.screen_lock_prev)
	View prev;
	@BindView(R.id.screen_lock_play)
	View play;
	@BindView(R.id.screen_lock_next)
	View next;
	@BindView(R.id.shimmer_area)
	LinearLayout shimmerArea;
	@BindView(R.id.play_ic)
	ImageView play_ic;
	@BindView(R.id.screen_lock_root)
	View root;

	/**
	 * X of the previous touch event; each ACTION_MOVE measures its drag from here.
	 */
	private float lastTouchX;

	private SimpleDateFormat timeFormat;

	protected static final int MSG_CLOSE_CHECK = 1;
	protected static final int MSG_RESET_SWIPE = 2;


	private BatteryStatusReceiver batteryReceiver;


	private Shimmer shimmerAnimator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_screen_lock);
		ButterKnife.bind(this);

		try {
			// 播放状态不为 0 (未在播放) 时不显示锁屏; 锁屏设置由 ScreenLockReceiver 检查
			if (ModelFacade.getPlayer().getPlayStatus() != 0) {
				finish();
				return;
			}
			// Lets this activity dismiss a non-secure keyguard. The flag is added only after the
			// play-status check passes.
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		} catch (Exception e) {
			e.printStackTrace();
			finish();
			return;
		}

		// Skipped on both early-finish paths, so the receiver, clock loop and listeners exist only
		// for a lock screen that is shown. The null checks in onDestroy cover the skipped case.
		initShimmerText();
	}

	private void initShimmerText() {
		ShimmerTextView shimmerTextView = new ShimmerTextView(this);
		shimmerTextView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		shimmerTextView.setGravity(Gravity.CENTER);
		shimmerTextView.setTextColor(getResources().getColor(
				R.color.common_bg_color));
		shimmerTextView.setText(R.string.unlock_screen);
		shimmerTextView.setTextSize(20);
		shimmerArea.addView(shimmerTextView);
		shimmerAnimator = new Shimmer();
		shimmerAnimator.start(shimmerTextView);

		registerBatteryReceiver();
		updateTime();

		bindClickListeners();
	}

	private void bindClickListeners() {
		play.setOnClickListener(this);
		prev.setOnClickListener(this);
		next.setOnClickListener(this);
		favoIt.setOnClickListener(this);
	}

	private void updateTime() {
		if (timeFormat == null) {
			timeFormat = new SimpleDateFormat(
					getString(R.string.screen_lock_time_mask));
		}
		String str = timeFormat.format(new Date());
		// The mask's output is split at fixed offsets: characters 0–5 go to the date, 6–10 to the
		// time and the rest from 11 on to the weekday. A mask that yields fewer than 11 characters
		// throws here.
		time.setText(str.substring(6, 11));
		date.setText(str.substring(0, 6));
		week.setText(str.substring(11));

		// Each run queues the next one, so the clock refreshes every 3 seconds until the handler
		// is cleared.
		handler.sendEmptyMessageDelayed(MSG_REFRESH_TIME, 3 * 1000);
	}

	private void registerBatteryReceiver() {
		final IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_BATTERY_CHANGED);
		filter.addAction(Intent.ACTION_POWER_CONNECTED);
		filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
		// Battery-changed is a sticky broadcast, so the current level arrives right after
		// registering. The two power actions are received too, but only battery-changed updates
		// the text.
		batteryReceiver = new BatteryStatusReceiver();
		registerReceiver(batteryReceiver, filter);
	}

	@Override
	protected void onStart() {
		super.onStart();
		subscribeToPlayer();
	}

	private final Handler handler = new ScreenLockHandler(this);



	static class ScreenLockHandler extends Handler {
		/**
		 * Weak, so queued delayed messages do not keep a finished activity alive.
		 */
		WeakReference<ScreenLockActivity> activityRef;

		ScreenLockHandler(ScreenLockActivity activity) {
			activityRef = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			ScreenLockActivity activity = activityRef.get();
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_REFRESH_TIME:
				activity.updateTime();
				break;
			case MSG_CLOSE_CHECK:
				activity.animateDismissSwipe();
				break;
			case MSG_RESET_SWIPE:
				activity.animateRecoverSwipe();
			}
		}
	}

	class BatteryStatusReceiver extends BroadcastReceiver {
		private int batteryStatus;

		@Override
		public void onReceive(Context context, Intent intent) {
			if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
				int status = intent
						.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
				int total = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
				this.batteryStatus = intent.getIntExtra(
						BatteryManager.EXTRA_STATUS,
						BatteryManager.BATTERY_STATUS_UNKNOWN);
				switch (batteryStatus) {
				case BatteryManager.BATTERY_STATUS_CHARGING:
					// The percentage is level * 100 / scale with integer division: level 45 of
					// scale 50 gives 90, and level 1 of scale 3 gives 33. Only the prefix string
					// differs between charging, full and any other status.
					power.setText(getString(R.string.screen_lock_charging)
							+ status * 100 / total + "%");
					break;
				case BatteryManager.BATTERY_STATUS_FULL:
					power.setText(getString(R.string.screen_lock_charge_complete)
							+ status * 100 / total + "%");
					break;
				default:
					power.setText(getString(R.string.screen_lock_present_power)
							+ status * 100 / total + "%");
					break;
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		if (null != batteryReceiver) {
			unregisterReceiver(batteryReceiver);
		}
		// Removes pending clock and swipe messages so none runs on a destroyed activity.
		handler.removeCallbacksAndMessages(null);
		if(shimmerAnimator != null){
			shimmerAnimator.cancel();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 防止用户通过BACK手势退出ScreenLocker
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Liking needs a network connection. The icon changes only when DownloadUtils reports
		// success; otherwise it keeps the old state. favoIt must be a TintImageView for the casts
		// to work.
		case R.id.screen_lock_favo:
			NMusic music = ModelFacade.getPlayer().getCurrentMusic();
			if (music != null) {
				if(!NetworkHelper.isConnected()){
					ToastUtils.showNoNetToast();
					return;
				}
				if (music.isInLike()) {
					if(DownloadUtils.addToUnFavorite(music)){
						favoIt.setImageResource(R.drawable.ic_common_like);
						((TintImageView)favoIt).setColorFilter(ColorStateList.valueOf(ContextCompat.getColor(ScreenLockActivity.this, R.color.white)));
					}
				} else {
					if(DownloadUtils.addToFavorite(music)) {
						favoIt.setImageResource(R.drawable.ic_common_liked);
						((TintImageView)favoIt).setColorFilter(ColorStateList.valueOf(ContextCompat.getColor(ScreenLockActivity.this, R.color.common_ic_red)));
					}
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

	private void updateLikeIcon(NMusic music) {
		// A liked track gets the liked icon tinted red; otherwise it gets the like icon tinted
		// white. These are the same pairs the favourite click sets.
		if (music.isInLike()) {
			favoIt.setImageResource(R.drawable.ic_common_liked);
			((TintImageView)favoIt).setColorFilter(ColorStateList.valueOf(ContextCompat.getColor(ScreenLockActivity.this, R.color.common_ic_red)));
		} else {
			favoIt.setImageResource(R.drawable.ic_common_like);
			((TintImageView)favoIt).setColorFilter(ColorStateList.valueOf(ContextCompat.getColor(ScreenLockActivity.this, R.color.white)));
		}
	}

	private void subscribeToPlayer() {
		// Bound with bindToLifecycle from onStart, so each subscription ends at the matching
		// onStop and a fresh one starts on the next onStart. A null track leaves the previous
		// title, artist and cover on screen.
		ModelFacade.getPlayer().observeCurrentMusic().compose(this.<NMusic>bindToLifecycle()).subscribe(new SimpleSubscriber(new Action1<NMusic>() {
			@Override
			public void call(NMusic music) {
				if (music != null) {
					musicName.setText(music.mediaName);
					musicianName.setText(music.author.nick);
					ImageHelper.loadUrlBlurred(music.getCover(), cover);
					updateLikeIcon(music);
				}
			}
		}));

		// Any status other than 1 or 0 falls through both branches and leaves play_ic unchanged.
		ModelFacade.getPlayer().observePlayStatus().compose(this.<Integer>bindToLifecycle()).subscribe(new SimpleSubscriber(new Action1<Integer>() {
			@Override
			public void call(Integer playState) {
						// 1 显示播放图标，0 显示暂停图标
						if (playState.intValue() == 1) {
							Drawable play = KeyboardUtils.getTintedDrawable(R.drawable.ic_common_play_arrow, ScreenLockActivity.this,R.color.black);
							play_ic.setImageDrawable(play);
						}else if(playState.intValue() == 0){
							play_ic.setImageResource(R.drawable.ic_status_pause_normal);
						}
			}
		}));
	}

	/**
	 * Converts milliseconds to zero-padded minutes and seconds: 125000 gives 125 s, which is 2 min
	 * 5 s, so "02:05". Minutes are not folded into hours, so 3725000 gives "62:05".
	 */
	public String formatDuration(long duration) {
		long second = duration / 1000;
		long min = second / 60;
		second = second % 60;
		return String.format("%02d:%02d", min, second);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			lastTouchX = ev.getX();
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			// dx is positive when the finger moves left. A negative scrollX means the content is
			// shifted right, and the root is kept at scrollX ≤ 0. A leftward move at rest is
			// passed on without scrolling and without updating lastTouchX.
			int dx = (int) (lastTouchX - ev.getX());
			if (dx > 0 && root.getScrollX() >= 0) {
				return super.dispatchTouchEvent(ev);
			}

			// Clamps at the rest position: from scrollX -30, a dx of 50 would reach 20, so the
			// root snaps to 0 instead.
			if (root.getScrollX() + dx > 0) {
				root.scrollTo(0, 0);
			} else {
				root.scrollBy(dx, 0);
			}

			lastTouchX = ev.getX();
			break;
		}
		case MotionEvent.ACTION_UP: {
			// Releasing at least half a screen to the right dismisses. With a 1080-pixel width,
			// scrollX -600 passes (600 ≥ 540), while -500 springs back.
			if (-root.getScrollX() >= DensityUtils.getScreenWidth(this) / 2) {
				animateDismissSwipe();
			} else {
				animateRecoverSwipe();
			}
			break;
		}
		}
		return super.dispatchTouchEvent(ev);
	}

	private void animateRecoverSwipe() {
		// Within 5 pixels of rest, the root snaps home and stops rescheduling. Otherwise it moves
		// 20 pixels back per 5 ms step: -50 goes to -30, then to -10, then snaps to 0 because -10
		// + 20 > 0. The next message finds 0 and ends the loop.
		if (root.getScrollX() >= -5) {
			root.scrollTo(0, 0);
		} else {
			if (root.getScrollX() + 20 > 0) {
				root.scrollTo(0, 0);
			} else {
				root.scrollBy(20, 0);
			}

			handler.sendEmptyMessageDelayed(MSG_RESET_SWIPE, 5);
		}
	}

	private void animateDismissSwipe() {
		// Once the content has moved a full screen width right, all handler messages, including
		// the clock refresh, are removed. The activity then closes with no transition. Otherwise
		// it moves 20 more pixels and checks again in 5 ms.
		if (root.getScrollX() <= -DensityUtils.getScreenWidth(this)) {
			handler.removeCallbacksAndMessages(null);
			finish();
			overridePendingTransition(R.anim.activity_no_anim,
					R.anim.activity_no_anim);
		} else {
			root.scrollBy(-20, 0);
			handler.sendEmptyMessageDelayed(MSG_CLOSE_CHECK, 5);
		}
	}

}
