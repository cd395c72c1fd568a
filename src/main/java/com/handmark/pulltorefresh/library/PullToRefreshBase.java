/*
 * Stacks the header, a frame holding the view from createRefreshableView, and the footer along the
 * pull axis, with negative padding keeping the loading layouts hidden. onInterceptTouchEvent
 * decides when a drag belongs to the pull rather than to the inner view. onTouchEvent then passes
 * finger travel to pullEvent, which scrolls this layout and moves the state. setState tells the
 * chosen loading layout about each state and animates the scroll through smoothScrollTo.
 * mCurrentMode records which end is acting, and so which loading layout and which listener method
 * are used.
 */
package com.handmark.pulltorefresh.library;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.internal.DorbedorCyclePageLoading;
import com.handmark.pulltorefresh.library.internal.DorbedorLoadingLayout;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;
import com.handmark.pulltorefresh.library.internal.Utils;

/**
 * Pull-to-refresh around a scrolling view T. The view sits between a header and a footer
 * loading layout that lie just outside this layout's bounds (negative padding). When the view
 * is at its start (or end) and the mode allows, a drag scrolls this layout at half the finger
 * speed to uncover the header (or footer). Released at or beyond the loading layout's size it starts
 * refreshing and calls the listener; onRefreshComplete scrolls back.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * DISABLED turns off all touch handling here; BOTH lets either end be pulled.
	 */
	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean permitsPullFromStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean permitsPullFromEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	public enum Orientation {
		VERTICAL, HORIZONTAL
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/**
	 * Finger travel is divided by this, so 100 px of travel scrolls 50 px.
	 */
	private static final float FRICTION = 2.0f;
	private static final int SCROLL_DURATION_MS = 250;
	/**
	 * Size of each loading layout along the axis; it is also the padding that hides the layout and
	 * the furthest a pull can scroll.
	 */
	private static final int LOADING_SIZE_DP = 72;

	/**
	 * The states run from reset through pull and release to refreshing; onRefreshComplete or a
	 * short release returns to reset.
	 */
	private static final int STATE_RESET = 0;
	private static final int STATE_PULL_TO_REFRESH = 1;
	private static final int STATE_RELEASE_TO_REFRESH = 2;
	private static final int STATE_REFRESHING = 3;

	private T mRefreshableView;
	private FrameLayout mRefreshableViewWrapper;
	private LoadingLayout mHeaderLayout;
	private LoadingLayout mFooterLayout;
	private Mode mMode = Mode.PULL_FROM_START;
	/**
	 * The end the current or last pull came from; it is never BOTH, because updateUIForMode turns
	 * BOTH into PULL_FROM_START and a drag's direction picks the end later.
	 */
	private Mode mCurrentMode = Mode.PULL_FROM_START;
	private int mState = STATE_RESET;
	private boolean mShowViewWhileRefreshing = true;
	private OnRefreshListener2<T> mOnRefreshListener;

	private final int mTouchSlop;
	private final int mLoadingSize;
	private boolean mIsBeingDragged;
	/**
	 * The position along the pull axis at the down; pullEvent measures scroll from it.
	 */
	private float mInitialMotion;
	/**
	 * The cross-axis position at the down, used to reject drags that go more sideways than along
	 * the axis.
	 */
	private float mInitialOther;
	private float mLastMotion;
	private ValueAnimator mScrollAnimator;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mLoadingSize = Utils.dp2px(context, LOADING_SIZE_DP);
		// getPullToRefreshScrollDirection and createRefreshableView are called from this
		// constructor, so a subclass's versions run before that subclass's own fields are
		// initialised.
		setOrientation(getPullToRefreshScrollDirection() == Orientation.HORIZONTAL ? HORIZONTAL : VERTICAL);

		mRefreshableView = createRefreshableView(context, attrs);
		mRefreshableViewWrapper = new FrameLayout(context);
		mRefreshableViewWrapper.addView(mRefreshableView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// Zero size along the axis with weight 1 makes the frame take all the space the loading
		// layouts leave.
		super.addView(mRefreshableViewWrapper, -1, new LayoutParams(
				isVertical() ? ViewGroup.LayoutParams.MATCH_PARENT : 0,
				isVertical() ? 0 : ViewGroup.LayoutParams.MATCH_PARENT, 1f));

		// The loading layouts are made after the frame, so updateUIForMode can put the header at
		// index 0 and the footer last, around it.
		mHeaderLayout = createLoadingLayout(context, Mode.PULL_FROM_START);
		mFooterLayout = createLoadingLayout(context, Mode.PULL_FROM_END);
		updateUIForMode();
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullStart();

	protected abstract boolean isReadyForPullEnd();

	public abstract Orientation getPullToRefreshScrollDirection();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	/**
	 * The frame that holds the refreshable view; an empty view is shown in it too.
	 */
	protected FrameLayout getRefreshableViewWrapper() {
		return mRefreshableViewWrapper;
	}

	private boolean isVertical() {
		return getPullToRefreshScrollDirection() != Orientation.HORIZONTAL;
	}

	protected LoadingLayout createLoadingLayout(Context context, Mode mode) {
		if (isVertical()) {
			return new DorbedorLoadingLayout(context, mode, Orientation.VERTICAL, null);
		}
		return new DorbedorCyclePageLoading(context, mode, Orientation.HORIZONTAL, null);
	}

	public final Mode getMode() {
		return mMode;
	}

	public final void setMode(Mode mode) {
		if (mode != mMode) {
			mMode = mode;
			updateUIForMode();
		}
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener = listener;
	}

	/**
	 * Whether the header stays uncovered while refreshing (the default) or scrolls back at once.
	 */
	public final void setShowViewWhileRefreshing(boolean show) {
		mShowViewWhileRefreshing = show;
	}

	public final boolean isRefreshing() {
		return mState == STATE_REFRESHING;
	}

	public final void onRefreshComplete() {
		if (mState != STATE_RESET) {
			setState(STATE_RESET);
		}
	}

	private void updateUIForMode() {
		// Removing first lets setMode call this again without adding a layout twice.
		if (mHeaderLayout.getParent() == this) {
			removeView(mHeaderLayout);
		}
		if (mFooterLayout.getParent() == this) {
			removeView(mFooterLayout);
		}
		LayoutParams lp = new LayoutParams(isVertical() ? ViewGroup.LayoutParams.MATCH_PARENT : mLoadingSize,
				isVertical() ? mLoadingSize : ViewGroup.LayoutParams.MATCH_PARENT);
		if (mMode.permitsPullFromStart()) {
			super.addView(mHeaderLayout, 0, lp);
		}
		if (mMode.permitsPullFromEnd()) {
			super.addView(mFooterLayout, -1, new LayoutParams(lp));
		}
		// The loading layouts lie outside the bounds until pulled into view.
		int start = mMode.permitsPullFromStart() ? -mLoadingSize : 0;
		// e.g. vertical, BOTH, and 144 px loading layouts give top and bottom padding of -144.
		int end = mMode.permitsPullFromEnd() ? -mLoadingSize : 0;
		if (isVertical()) {
			setPadding(0, start, 0, end);
		} else {
			setPadding(start, 0, end, 0);
		}
		mCurrentMode = mMode == Mode.BOTH ? Mode.PULL_FROM_START : mMode;
	}

	private boolean isReadyForPull() {
		// The view is ready when either permitted end has reached its edge.
		if (mMode.permitsPullFromStart() && isReadyForPullStart()) {
			return true;
		}
		return mMode.permitsPullFromEnd() && isReadyForPullEnd();
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		if (mMode == Mode.DISABLED) {
			return false;
		}
		int action = event.getActionMasked();
		// Up and cancel always end a drag and are never intercepted.
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			mIsBeingDragged = false;
			return false;
		}
		// Once a drag has started, every later move is taken without checking again.
		if (action != MotionEvent.ACTION_DOWN && mIsBeingDragged) {
			return true;
		}
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				if (isReadyForPull()) {
					mLastMotion = mInitialMotion = motion(event);
					mInitialOther = other(event);
					mIsBeingDragged = false;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// While the header stays shown during a refresh, moves are taken from the inner
				// view, and onTouchEvent consumes them, until onRefreshComplete.
				if (mState == STATE_REFRESHING && mShowViewWhileRefreshing) {
					return true;
				}
				if (isReadyForPull()) {
					float diff = motion(event) - mLastMotion;
					float otherDiff = Math.abs(other(event) - mInitialOther);
					// e.g. with a slop of 16, 20 px along the axis and 10 px sideways starts a
					// pull; a positive diff (down or right) pulls the start end and a negative one
					// the end.
					if (Math.abs(diff) > mTouchSlop && Math.abs(diff) > otherDiff) {
						if (mMode.permitsPullFromStart() && diff >= 1f && isReadyForPullStart()) {
							// Only mLastMotion moves to where the drag was recognised;
							// mInitialMotion stays at the down, so the scroll counts the travel
							// from the down, slop included.
							mLastMotion = motion(event);
							mIsBeingDragged = true;
							mCurrentMode = Mode.PULL_FROM_START;
						} else if (mMode.permitsPullFromEnd() && diff <= -1f && isReadyForPullEnd()) {
							mLastMotion = motion(event);
							mIsBeingDragged = true;
							mCurrentMode = Mode.PULL_FROM_END;
						}
					}
				}
				break;
		}
		return mIsBeingDragged;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (mMode == Mode.DISABLED) {
			return false;
		}
		if (mState == STATE_REFRESHING && mShowViewWhileRefreshing) {
			return true;
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				if (isReadyForPull()) {
					mLastMotion = mInitialMotion = motion(event);
					return true;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (mIsBeingDragged) {
					mLastMotion = motion(event);
					pullEvent();
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mIsBeingDragged) {
					mIsBeingDragged = false;
					// A refresh starts only after a release past the threshold and with a listener
					// set; anything else scrolls back.
					if (mState == STATE_RELEASE_TO_REFRESH && mOnRefreshListener != null) {
						setState(STATE_REFRESHING);
					} else {
						setState(STATE_RESET);
					}
					return true;
				}
				break;
		}
		return false;
	}

	private float motion(MotionEvent e) {
		return isVertical() ? e.getY() : e.getX();
	}

	private float other(MotionEvent e) {
		return isVertical() ? e.getX() : e.getY();
	}

	private void pullEvent() {
		int newScroll;
		if (mCurrentMode == Mode.PULL_FROM_END) {
			// A pull from the end gives a positive scroll and a pull from the start a negative
			// one. e.g. a start pull with the down at 100 and the finger at 300 gives min(-200, 0)
			// / 2 = -100.
			newScroll = Math.round(Math.max(mInitialMotion - mLastMotion, 0) / FRICTION);
		} else {
			newScroll = Math.round(Math.min(mInitialMotion - mLastMotion, 0) / FRICTION);
		}
		// No further than the loading layout's own size beyond the bounds.
		newScroll = Math.max(-mLoadingSize, Math.min(mLoadingSize, newScroll));
		setHeaderScroll(newScroll);
		if (newScroll != 0) {
			LoadingLayout layout = mCurrentMode == Mode.PULL_FROM_END ? mFooterLayout : mHeaderLayout;
			// The threshold is the layout's content size capped at the loading size, or the
			// loading size when the content size is 0; it is at least 1 so the division below is
			// defined. e.g. content 100 and scroll -60 give onPull(0.6) and the pull state; scroll
			// -100 gives 1.0 and the release state.
			int size = Math.max(1, Math.min(mLoadingSize, layout.getContentSize() > 0 ? layout.getContentSize() : mLoadingSize));
			layout.onPull(Math.abs(newScroll) / (float) size);
			// The state only changes on crossing the threshold, so the layout hears pullToRefresh
			// or releaseToRefresh once per crossing.
			if (mState != STATE_PULL_TO_REFRESH && size > Math.abs(newScroll)) {
				setState(STATE_PULL_TO_REFRESH);
			} else if (mState != STATE_RELEASE_TO_REFRESH && size <= Math.abs(newScroll)) {
				setState(STATE_RELEASE_TO_REFRESH);
			}
		}
	}

	private void setState(int state) {
		mState = state;
		LoadingLayout layout = mCurrentMode == Mode.PULL_FROM_END ? mFooterLayout : mHeaderLayout;
		switch (state) {
			case STATE_RESET:
				// Both layouts are reset because either end may have been pulled.
				mHeaderLayout.reset();
				mFooterLayout.reset();
				smoothScrollTo(0, null);
				break;
			case STATE_PULL_TO_REFRESH:
				layout.pullToRefresh();
				break;
			case STATE_RELEASE_TO_REFRESH:
				layout.releaseToRefresh();
				break;
			case STATE_REFRESHING:
				layout.refreshing();
				// The listener is told only once the header has scrolled into place, or at once
				// when there is no scroll to wait for.
				Runnable notifyListener = new Runnable() {
					@Override
					public void run() {
						if (mOnRefreshListener == null) {
							return;
						}
						if (mCurrentMode == Mode.PULL_FROM_END) {
							mOnRefreshListener.onPullUpToRefresh(PullToRefreshBase.this);
						} else {
							mOnRefreshListener.onPullDownToRefresh(PullToRefreshBase.this);
						}
					}
				};
				if (mShowViewWhileRefreshing) {
					// The whole loading layout stays uncovered: -mLoadingSize reveals the header
					// and +mLoadingSize the footer.
					int size = mCurrentMode == Mode.PULL_FROM_END ? mLoadingSize : -mLoadingSize;
					smoothScrollTo(size, notifyListener);
				} else {
					smoothScrollTo(0, null);
					// The listener is called at once while the scroll back runs.
					notifyListener.run();
				}
				break;
		}
	}

	private void setHeaderScroll(int value) {
		if (isVertical()) {
			// Scrolling moves the children: a negative value reveals the header at the start and a
			// positive one the footer.
			scrollTo(0, value);
		} else {
			scrollTo(value, 0);
		}
	}

	private void smoothScrollTo(int target, final Runnable onDone) {
		if (mScrollAnimator != null) {
			// Only one scroll animation runs at a time; the cancelled one's onDone is dropped by
			// its cancelled flag.
			mScrollAnimator.cancel();
		}
		int current = isVertical() ? getScrollY() : getScrollX();
		// When already at the target no animation runs, so onDone is called here instead.
		if (current == target) {
			if (onDone != null) {
				onDone.run();
			}
			return;
		}
		mScrollAnimator = ValueAnimator.ofInt(current, target);
		mScrollAnimator.setDuration(SCROLL_DURATION_MS);
		mScrollAnimator.setInterpolator(new DecelerateInterpolator());
		mScrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setHeaderScroll((Integer) animation.getAnimatedValue());
			}
		});
		if (onDone != null) {
			mScrollAnimator.addListener(new android.animation.AnimatorListenerAdapter() {
				// An animator calls onAnimationEnd after a cancel too, so this flag keeps a
				// cancelled scroll from running onDone.
				private boolean cancelled;

				@Override
				public void onAnimationCancel(android.animation.Animator animation) {
					cancelled = true;
				}

				@Override
				public void onAnimationEnd(android.animation.Animator animation) {
					if (!cancelled) {
						onDone.run();
					}
				}
			});
		}
		mScrollAnimator.start();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops a running scroll so its updates do not keep scrolling a view that has left the
		// window.
		if (mScrollAnimator != null) {
			mScrollAnimator.cancel();
		}
		super.onDetachedFromWindow();
	}
}
