/*
 * Pull-to-refresh loading indicator that places one of two custom views into the inherited
 * mDorbedorProgress, chosen by mode in the constructor: a spinning head image for PULL_FROM_START,
 * or a histogram bar with staggered, tilting blocks for BOTH or PULL_FROM_END. For any other mode,
 * neither branch runs and no animator is created. While the user drags, onPullImpl sets rotations
 * from the pull scale; refreshingImpl starts a repeating 0 to 360 animator, resetImpl cancels it,
 * and onDetachedFromWindow strips its listeners and drops it. Both animators share one update
 * listener that reaches the layout only through a weak reference.
 */
package com.handmark.pulltorefresh.library.internal;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.R;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 看见的下拉刷新动画
 * 
 */
@SuppressLint("ViewConstructor")
public class DorbedorLoadingLayout extends LoadingLayout {

	private ImageView refreshHead;
	private HistogramProgressBar histogramProgressBar;
	private ValueAnimator rotationYAnim;
	private ValueAnimator rotationXAnims;
	private List<View> blockList;

	/**
	 * The listener holds no strong reference to the layout, so an animator that is still running
	 * does not keep the layout alive through it.
	 */
	private MyUpdateListener listener = new MyUpdateListener(new WeakReference<DorbedorLoadingLayout>(this));

	static class MyUpdateListener implements ValueAnimator.AnimatorUpdateListener {

		private WeakReference<DorbedorLoadingLayout> ref;

		public MyUpdateListener(WeakReference<DorbedorLoadingLayout> ref) {
			this.ref = ref;
		}

		@Override
		public void onAnimationUpdate(ValueAnimator animation) {
			// Each frame with animated value v sets the head's rotationY to v and gives block i a
			// rotationX of v + 30i, so at v = 90 the first three blocks sit at 90, 120 and 150
			// degrees.
			if (ref == null || ref.get() == null) return;
			if (ref.get().refreshHead != null) ref.get().refreshHead.setRotationY((Float) animation.getAnimatedValue());
			if (ref.get().blockList != null) {
				for (int i = 0; i < ref.get().blockList.size(); i++) {
					ref.get().blockList.get(i).setRotationX((Float) animation.getAnimatedValue() + i * 30);
				}
			}
		}

	}

	public DorbedorLoadingLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
		super(context, mode, scrollDirection, attrs);

		// Without the container nothing is built and every animator stays null, so the null checks
		// in the other methods turn them into no-ops.
		if (mDorbedorProgress == null) {
			return;
		}
		if (mode == PullToRefreshBase.Mode.PULL_FROM_START) {

			mDorbedorProgress.removeAllViews();

			try {
				histogramProgressBar = null;
				blockList = null;

				// 停止动画
				if (rotationXAnims != null) {
					rotationXAnims.removeAllUpdateListeners();
					rotationXAnims.cancel();
					rotationXAnims = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			refreshHead = new ImageView(context);
			refreshHead.setId(R.id.dorbedor_head_foot);
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(Utils.dp2px(context, 32), Utils.dp2px(context, 32));
			lp.bottomMargin = Utils.dp2px(context, 8);
			refreshHead.setLayoutParams(lp);
			refreshHead.setImageDrawable(getResources().getDrawable(R.drawable.ic_refresh_im));
			mDorbedorProgress.addView(refreshHead);

			// One full turn every 2000 ms, repeating until resetImpl or onDetachedFromWindow
			// cancels it; it is only started in refreshingImpl.
			rotationYAnim = ValueAnimator.ofFloat(0f, 360f);
			rotationYAnim.setDuration(2000);
			rotationYAnim.setRepeatCount(ValueAnimator.INFINITE);
			rotationYAnim.setRepeatMode(ValueAnimator.RESTART);
			rotationYAnim.addUpdateListener(listener);

		} else if (mode == PullToRefreshBase.Mode.BOTH || mode == PullToRefreshBase.Mode.PULL_FROM_END) {

			mDorbedorProgress.removeAllViews();

			histogramProgressBar = new HistogramProgressBar(context);
			rotationXAnims = ValueAnimator.ofFloat(0f, 360f);
			rotationXAnims.setDuration(2000);
			rotationXAnims.setRepeatCount(ValueAnimator.INFINITE);
			rotationXAnims.setRepeatMode(ValueAnimator.RESTART);
			// The block views are kept so that both onPullImpl and the shared listener can tilt
			// them directly.
			blockList = histogramProgressBar.getBlockList();
			rotationXAnims.addUpdateListener(listener);

			(histogramProgressBar).setLayoutParams(new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			mDorbedorProgress.addView(histogramProgressBar);

			try {
				refreshHead = null;

				// 停止动画
				if (rotationYAnim != null) {
					rotationYAnim.removeAllUpdateListeners();
					rotationYAnim.cancel();
					rotationYAnim = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	@Override
	protected int getDefaultDrawableResId() {
		return R.drawable.default_ptr_flip;
	}

	@Override
	protected void onLoadingDrawableSet(Drawable imageDrawable) {
		// Any loading drawable handed in is ignored; this indicator shows only its own views.
		return;
	}

	@Override
	protected void onPullImpl(float scaleOfLayout) {
		// During the pull the whole container turns about Y, whereas the refresh animation turns
		// only the head image.
		if (refreshHead != null) mDorbedorProgress.setRotationY(scaleOfLayout * 360 / 3);

		if (histogramProgressBar == null || blockList == null) {
			return;
		}

		// One third of a turn per full layout scale: at scale 0.5 the rotation is 60, so blocks 0,
		// 1 and 2 tilt to 60, 90 and 120 degrees.
		float rotation = scaleOfLayout * 360 / 3;
		for (int i = 0; i < blockList.size(); i++) {
			blockList.get(i).setRotationX(rotation + i * 30);
		}

	}

	@Override
	protected void pullToRefreshImpl() {
	}

	@TargetApi(14)
	@Override
	protected void refreshingImpl() {

		// The isRunning checks stop repeated refreshing calls from restarting the turn at 0.
		if (rotationYAnim != null && !rotationYAnim.isRunning()) rotationYAnim.start();
		if (rotationXAnims != null && !rotationXAnims.isRunning()) rotationXAnims.start();

		mHeaderImage.clearAnimation();
		mHeaderImage.setVisibility(View.INVISIBLE);

	}

	@Override
	protected void releaseToRefreshImpl() {
	}

	@Override
	protected void resetImpl() {
		mHeaderImage.clearAnimation();
		mHeaderImage.setVisibility(View.GONE);

		mHeaderProgress.setVisibility(View.GONE);

		// Cancelling here keeps the listener, so a later refreshingImpl can start the same
		// animator again; after onDetachedFromWindow the animators are null and refreshing shows
		// no spin.
		if (rotationYAnim != null && rotationYAnim.isRunning()) {
			rotationYAnim.cancel();
		}

		if (rotationXAnims != null && rotationXAnims.isRunning()) {
			rotationXAnims.cancel();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		// 停止动画
		if (rotationYAnim != null) {
			rotationYAnim.removeAllUpdateListeners();
			rotationYAnim.cancel();
			rotationYAnim = null;
		}

		// 停止动画
		if (rotationXAnims != null) {
			rotationXAnims.removeAllUpdateListeners();
			rotationXAnims.cancel();
			rotationXAnims = null;
		}
	}
}
