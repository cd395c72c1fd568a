package com.handmark.pulltorefresh.library.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * The header or footer that a PullToRefreshBase uncovers while it is pulled. PullToRefreshBase
 * drives it through onPull, pullToRefresh, releaseToRefresh, refreshing and reset; subclasses
 * draw each state in the *Impl methods. The full constructor builds an inner frame that hugs the
 * content side, with a centred container for the subclass's own progress views, a header image
 * and a progress spinner; the short one leaves the views to the subclass.
 */
@SuppressLint("ViewConstructor")
public abstract class LoadingLayout extends FrameLayout {

	protected FrameLayout mInnerLayout;
	protected FrameLayout mDorbedorProgress;
	protected ImageView mHeaderImage;
	protected ProgressBar mHeaderProgress;
	protected PullToRefreshBase.Mode mMode;
	protected PullToRefreshBase.Orientation mScrollDirection;

	public LoadingLayout(Context context) {
		super(context);
	}

	public LoadingLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
		super(context);
		mMode = mode;
		mScrollDirection = scrollDirection;

		mInnerLayout = new FrameLayout(context);
		boolean vertical = scrollDirection == PullToRefreshBase.Orientation.VERTICAL;
		int gravity;
		if (mode == PullToRefreshBase.Mode.PULL_FROM_END) {
			gravity = vertical ? Gravity.TOP : Gravity.LEFT;
		} else {
			gravity = vertical ? Gravity.BOTTOM : Gravity.RIGHT;
		}
		int padding = Utils.dp2px(context, 12);
		mInnerLayout.setPadding(padding, padding, padding, padding);
		addView(mInnerLayout, new LayoutParams(vertical ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
				vertical ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT, gravity));

		mDorbedorProgress = new FrameLayout(context);
		mInnerLayout.addView(mDorbedorProgress, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

		mHeaderImage = new ImageView(context);
		mHeaderImage.setVisibility(View.GONE);
		mInnerLayout.addView(mHeaderImage, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

		mHeaderProgress = new ProgressBar(context);
		mHeaderProgress.setVisibility(View.GONE);
		int size = Utils.dp2px(context, 24);
		mInnerLayout.addView(mHeaderProgress, new LayoutParams(size, size, Gravity.CENTER));

		Drawable drawable = context.getResources().getDrawable(getDefaultDrawableResId());
		mHeaderImage.setImageDrawable(drawable);
		onLoadingDrawableSet(drawable);
		reset();
	}

	/**
	 * The size the pull must reach to refresh: the inner frame's height, or width sideways.
	 */
	public final int getContentSize() {
		View inner = mInnerLayout != null ? mInnerLayout : this;
		return mScrollDirection == PullToRefreshBase.Orientation.HORIZONTAL ? inner.getWidth() : inner.getHeight();
	}

	/**
	 * @param scaleOfLayout pulled distance over getContentSize(); above 1 past the refresh point
	 */
	public final void onPull(float scaleOfLayout) {
		onPullImpl(scaleOfLayout);
	}

	public final void pullToRefresh() {
		pullToRefreshImpl();
	}

	public final void releaseToRefresh() {
		releaseToRefreshImpl();
	}

	public final void refreshing() {
		refreshingImpl();
	}

	public final void reset() {
		resetImpl();
	}

	protected abstract int getDefaultDrawableResId();

	protected abstract void onLoadingDrawableSet(Drawable imageDrawable);

	protected abstract void onPullImpl(float scaleOfLayout);

	protected abstract void pullToRefreshImpl();

	protected abstract void refreshingImpl();

	protected abstract void releaseToRefreshImpl();

	protected abstract void resetImpl();
}
