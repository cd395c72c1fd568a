/*
 * Horizontal timer slider over a 120-minute range. A fixed-width thumb (container) sits over a
 * scale panel (timePanel), and the selected time is the distance from the panel's left edge to the
 * thumb's centre, divided by the scale length. Dragging goes through a ViewDragHelper whose
 * callback clamps both views, scrolls the panel eight times faster once the thumb reaches an end,
 * recomputes progress and reports it to a ProgressListener. onLayout places both views from cached
 * left positions. The width-dependent limits are set on the first layout, so setProgress called
 * before then only stores the value.
 */
package com.dorbedor.radio.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.utils.DensityUtils;
import android.support.v4.widget.ViewDragHelper;

/**
 * 时间线控件
 * 设置定时
 * 
 */
public class TimeLine extends LinearLayout {
	
	private LinearLayout timePanel;
	private RelativeLayout container;
	private FrameLayout bgClock;		//闹钟背景面板
	private ImageView clockIcon;		//闹钟
	private TextView currentNumText;	//当前时间数
	
	/**
	 * True from the capture of either view until its release.
	 */
	private boolean dragging = false;
	private ViewDragHelper dragHelper;
	
	/**是否已完成首次布局*/
	private boolean laidOut = false;
	/**定时总时长*/
	private int totalDuration = 120 * 60 * 1000;
	/**当前控件位置所占总时长的进度*/
	private float progress = 0;
	/**
	 * Number of intervals on the scale, set in onFinishInflate to the panel's child count minus
	 * one; it multiplies the per-slice width in trackLength.
	 */
	private int sliceCount = 4;
	/**时间刻度面板对应全部进度的长度*/
	private int trackLength = 0;
	/**
	 * Half the 80dp thumb width; the thumb's centre, containerLeft plus this, is the point read
	 * against the scale.
	 */
	private int thumbHalfWidth = 0;

	/**
	 * Horizontal limits and cached left/top positions of the thumb (container*) and the scale
	 * panel (panel*); onLayout positions both views from these.
	 */
	private int containerMinX = 0;
	private int containerMaxX = 0;
	private int containerLeft = 0;
	private int containerTop = 0;
	/**
	 * The panel's left edge ranges from panelMinX to panelMaxX = thumbHalfWidth, the position
	 * where a thumb at x 0 reads progress 0.
	 */
	private int panelMinX = 0;
	private int panelMaxX = 0;
	private int panelLeft = 0;
	private int panelTop = 0;
	
	public interface ProgressListener {

		/**
		 * Called each time the drag helper captures the thumb or the panel.
		 */
		public void onDragStart();

		/**
		 * 拖动过程
		 * 
		 * @param progress
		 *            起始位置为0
		 * @param currentPos
		 *            单位：ms
		 */
		public void onProgressChanged(float progress, long currentPos);

		/**
		 * 拖动结束
		 * 
		 * @param progress
		 *            起始位置为0
		 * @param currentPos
		 *            单位：ms
		 */
		public void onDragStop(float progress, long currentPos);
	}

	/**
	 * Optional; every notification checks it for null first.
	 */
	private ProgressListener progressListener;

	public TimeLine(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TimeLine(Context context) {
		super(context);
	}

	/**
	 * Must run before layout or touch: it resolves the child views, labels the slices 15 to 120
	 * minutes, derives sliceCount and trackLength, and creates the drag helper.
	 */
	@Override
	public void onFinishInflate() {
		timePanel = (LinearLayout) findViewById(R.id.time_panel);
		container = (RelativeLayout) findViewById(R.id.container);
		bgClock = (FrameLayout) findViewById(R.id.bg_clock);
		clockIcon = (ImageView) findViewById(R.id.clock);
		currentNumText = (TextView) findViewById(R.id.current_num);
		
		TextView num0 = (TextView) findViewById(R.id.slice_0).findViewById(R.id.title);
		TextView num1 = (TextView) findViewById(R.id.slice_1).findViewById(R.id.title);
		TextView num2 = (TextView) findViewById(R.id.slice_2).findViewById(R.id.title);
		TextView num3 = (TextView) findViewById(R.id.slice_3).findViewById(R.id.title);
		TextView num4 = (TextView) findViewById(R.id.slice_4).findViewById(R.id.title);
		TextView num5 = (TextView) findViewById(R.id.slice_5).findViewById(R.id.title);
		TextView num6 = (TextView) findViewById(R.id.slice_6).findViewById(R.id.title);
		TextView num7 = (TextView) findViewById(R.id.slice_7).findViewById(R.id.title);
		num0.setText("15分钟");
		num1.setText("30分钟");
		num2.setText("45分钟");
		num3.setText("60分钟");
		num4.setText("75分钟");
		num5.setText("90分钟");
		num6.setText("105分钟");
		num7.setText("120分钟");
		sliceCount = timePanel.getChildCount() - 1;
		thumbHalfWidth = DensityUtils.dp2px(getContext(), 80) / 2;
		
		containerMinX = 0;
		containerLeft = containerMinX;
		panelMaxX = thumbHalfWidth;
		panelLeft = panelMaxX;
		panelTop = 0;
		// 82dp per slice plus 2dp; with 8 slices at 1dp = 1px this gives 658 px.
		trackLength = DensityUtils.dp2px(getContext(), 82) * sliceCount
				+ DensityUtils.dp2px(getContext(), 2);

		dragHelper = ViewDragHelper.create(TimeLine.this,
				new SliderCallback());
	}

	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (!laidOut) {
			// Leaves a 16dp right margin after the thumb.
			containerMaxX = getWidth() - thumbHalfWidth * 2
					- DensityUtils.dp2px(getContext(), 16);
			containerTop = 0;
			// Chosen so that the panel's end sits under the thumb centre when the thumb is at
			// containerMaxX: containerMaxX - panelMinX + thumbHalfWidth equals trackLength, so
			// progress reads exactly 1 there.
			panelMinX = getWidth() - trackLength
					- DensityUtils.dp2px(getContext(), 16) - thumbHalfWidth;

			laidOut = true;
			// Applies any progress stored before the first layout, now that the limits are known.
			setProgress(progress);
		}
		View panel = getChildAt(0);
		// Overrides the position from super.onLayout with the cached one on every pass.
		panel.layout(panelLeft, panelTop, panelLeft + trackLength + thumbHalfWidth,
				panelTop + panel.getHeight());
		container.layout(containerLeft, containerTop, containerLeft
				+ thumbHalfWidth * 2, containerTop + container.getHeight());
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// If the drag helper throws ArrayIndexOutOfBoundsException, the event is not intercepted.
		boolean shouldIntercept = false;
		try {
			shouldIntercept = dragHelper.shouldInterceptTouchEvent(ev);
		} catch (ArrayIndexOutOfBoundsException e) {
		}
		return shouldIntercept;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Always consumes the event so the helper receives the whole gesture.
		dragHelper.processTouchEvent(event);
		return true;
	}
	
	/** 
	 * 设置运动进度
	 * @param progress 运动进度(0~1)
	 */
	public void setProgress(float progress) {
		// Out-of-range values are clamped, so 1.4 becomes 1.
		if (progress < 0) {
			progress = 0;
		} else if (progress > 1) {
			progress = 1;
		}
		this.progress = progress;
		if (laidOut) {
			// Keep the thumb still and move the panel so the point at progress lies under the
			// thumb centre. With containerLeft 0, thumbHalfWidth 40 and trackLength 658, progress
			// 0.5 gives panelLeft 40 - 329 = -289.
			panelLeft = containerLeft + thumbHalfWidth - (int)(progress * trackLength);
			// If the panel would pass a limit, pin it there and move the thumb instead so the same
			// progress still holds.
			if (panelLeft < panelMinX) {
				panelLeft = panelMinX;
				containerLeft = panelLeft - thumbHalfWidth + (int)(progress * trackLength);
			}
			if (panelLeft > panelMaxX) {
				panelLeft = panelMaxX;
				containerLeft = panelLeft - thumbHalfWidth + (int)(progress * trackLength);
			}
			if (0 == progress) {
				updateClockIcon(false);
			} else {
				updateClockIcon(true);
			}
			currentNumText.setText(formatTime(getCurrentPos()));
			// onLayout then moves the views to the new cached positions.
			requestLayout();
		}
	}

	public void setProgressChangeCallback(ProgressListener progressChangeCallback) {
		this.progressListener = progressChangeCallback;
	}

	/** 当前已设定时长 */
	public long getCurrentPos() {
		// For example, progress 0.25 gives 1,800,000 ms, which is 30 minutes.
		return (long) (totalDuration * progress);
	}

	/** 总时长 */
	public long getTotalLength() {
		return totalDuration;
	}

	public boolean isDragging() {
		return dragging;
	}
	
	private void updateClockIcon(boolean hasTiming) {
		if (null != clockIcon) {
			if (hasTiming) {
				bgClock.setBackgroundResource(R.drawable.bg_time_down_drag_on);
				clockIcon.setImageResource(R.drawable.ic_set_timer_on);
			} else {
				bgClock.setBackgroundResource(R.drawable.bg_time_down_drag_off);
				clockIcon.setImageResource(R.drawable.ic_set_timer_off);
			}
		}
	}
	
	private String formatTime(long milliseconds) {
		// Zero or negative times give an empty string.
		if (milliseconds < 0 || milliseconds == 0) {
			return "";
		}
		// Minutes are not folded into hours, so 7,200,000 ms gives "120:00" and 90,500 ms gives
		// "01:30".
		long minute = milliseconds / (60 * 1000);
		long second = (milliseconds - minute * 60 * 1000) / 1000;

		StringBuilder sb = new StringBuilder();
		if (minute < 10) {
			sb.append("0");
		}
		sb.append(minute + ":");

		if (second < 10) {
			sb.append("0");
		}
		sb.append(second);
		return sb.toString();
	}

	private class SliderCallback extends ViewDragHelper.Callback {
		
		@Override
		public int getViewHorizontalDragRange(View child) {
			// A positive range lets the helper treat the views as horizontally draggable; the
			// actual limits come from clampViewPositionHorizontal.
			return 100;
		}

		@Override
		public int clampViewPositionHorizontal(View child, int left, int dx) {
			if (child == container) {
				// Thumb pushed past its left limit: pin it and scroll the panel right by eight
				// times the finger's step, lowering progress; dx = -3 raises panelLeft by 24.
				if (left < containerMinX) {
					left = containerMinX;

					if (panelLeft < panelMaxX) {
						panelLeft = panelLeft - dx * 8;
						// Reuses the timePanel branch below to keep panelLeft within
						// panelMinX..panelMaxX.
						panelLeft = clampViewPositionHorizontal(timePanel, panelLeft,
								0);
						// A pinned thumb does not move, so the helper reports no position change;
						// progress, layout and the listener are updated here instead.
						progress = (float) (containerLeft - panelLeft + thumbHalfWidth) / trackLength;
						requestLayout();
						if (progressListener != null) {
							progressListener.onProgressChanged(progress, getCurrentPos());
						}
						currentNumText.setText(formatTime(getCurrentPos()));
					}
				}
				// Mirror case at the right limit: the panel scrolls left and progress rises.
				if (left > containerMaxX) {
					left = containerMaxX;
					if (panelLeft > panelMinX) {
						panelLeft = panelLeft - dx * 8;
						panelLeft = clampViewPositionHorizontal(timePanel, panelLeft,
								0);
						progress = (float) (containerLeft - panelLeft + thumbHalfWidth) / trackLength;
						requestLayout();
						if (progressListener != null) {
							progressListener.onProgressChanged(progress, getCurrentPos());
						}
						currentNumText.setText(formatTime(getCurrentPos()));
					}
				}
			}
			if (child == timePanel) {
				// Keeps the panel between the positions where a thumb at either end reads 0 or 1.
				if (left < panelMinX) {
					left = panelMinX;
				}
				if (left > panelMaxX) {
					left = panelMaxX;
				}
			}
			return left;
		}

		@Override
		public int getViewVerticalDragRange(View child) {
			// Vertical dragging is disabled: the range is 0 and clampViewPositionVertical pins
			// both tops to their cached values.
			return 0;
		}

		@Override
		public int clampViewPositionVertical(View child, int top, int dy) {
			return (child == container) ? containerTop : panelTop;
		}

		@Override
		public boolean tryCaptureView(View child, int pointerId) {
			// Either view can be grabbed, and each capture reports onDragStart; any other child is
			// refused.
			boolean isThumb = (child == container || child == timePanel);
			if (isThumb) {
				if (progressListener != null) {
					progressListener.onDragStart();
				}
				dragging = true;
			}
			return isThumb;
		}

		@Override
		public void onViewPositionChanged(View changedView, int left, int top,
				int dx, int dy) {
			super.onViewPositionChanged(changedView, left, top, dx, dy);
			if (changedView == container) {
				containerLeft = container.getLeft();
			}
			if (changedView == timePanel) {
				panelLeft = timePanel.getLeft();
			}

			// Inverse of setProgress: with containerLeft 0, panelLeft -289, thumbHalfWidth 40 and
			// trackLength 658 this gives 329 / 658 = 0.5.
			progress = (float) (containerLeft - panelLeft + thumbHalfWidth) / trackLength;
			if (progressListener != null) {
				progressListener.onProgressChanged(progress, (long) (totalDuration * progress));
			}
			currentNumText.setText(formatTime(getCurrentPos()));
		}

		@Override
		public void onViewReleased(View releasedChild, float xvel, float yvel) {
			if (releasedChild == container) {
				containerLeft = container.getLeft();
			}
			if (releasedChild == timePanel) {
				panelLeft = timePanel.getLeft();
			}
			progress = (float) (containerLeft - panelLeft + thumbHalfWidth) / trackLength;
			if (progressListener != null) {
				progressListener.onDragStop(progress, (long) (totalDuration * progress));
			}
			// Exactly 0 switches the clock to its off images; any other value switches it to on.
			if (0 == progress) {
				updateClockIcon(false);
			} else {
				updateClockIcon(true);
			}
			dragging = false;
		}

		@Override
		public void onViewDragStateChanged(int state) {
			super.onViewDragStateChanged(state);
		}
	}
}
