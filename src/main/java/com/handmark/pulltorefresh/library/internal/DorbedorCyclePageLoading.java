/*
 * Provides a pull indicator for the cycle pager that plays a frame animation. It inflates its own
 * layout and takes the AnimationDrawable from the loading image's background. It anchors the inner
 * frame by mode and scroll direction, starts the animation on pull progress and stops it on reset.
 * The other state hooks leave the view unchanged.
 */
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.R;

public class DorbedorCyclePageLoading extends LoadingLayout {
	
	private AnimationDrawable mLoadingAnim;
	public DorbedorCyclePageLoading(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
		super(context);
        mMode = mode;
        mScrollDirection = scrollDirection;
        LayoutInflater.from(context).inflate(R.layout.dorbedor_cycle_view_page, this);
        mInnerLayout = (FrameLayout) findViewById(R.id.fl_inner);
        // The cast requires the loading image's background in this layout to be an animation-list
        // drawable, or construction throws ClassCastException.
        mLoadingAnim = (AnimationDrawable) findViewById(R.id.loading_image).getBackground();

		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mInnerLayout.getLayoutParams();
        // Gravity anchors the inner frame to the edge next to the content: a pull from the end
        // sits at top or left, and a pull from the start sits at bottom or right.
        switch (mode) {
            case PULL_FROM_END: {
                if (mScrollDirection == PullToRefreshBase.Orientation.VERTICAL) {
                    lp.gravity = Gravity.TOP;
                } else {
                    lp.gravity = Gravity.LEFT;
                }
                break;
            }
            case PULL_FROM_START: {
            }
            default: {
                if (mScrollDirection == PullToRefreshBase.Orientation.VERTICAL) {
                    lp.gravity = Gravity.BOTTOM;
                } else {
                    lp.gravity = Gravity.RIGHT;
                }
                break;
            }
        }

	}

	@Override
	protected int getDefaultDrawableResId() {
		return R.drawable.default_ptr_flip;
	}

	@Override
	protected void onLoadingDrawableSet(Drawable imageDrawable) {

	}

	@Override
	protected void onPullImpl(float scaleOfLayout) {
		if(mLoadingAnim != null){
			mLoadingAnim.start();
		}
	}

	@Override
	protected void pullToRefreshImpl() {

	}

	@Override
	protected void refreshingImpl() {

	}

	@Override
	protected void releaseToRefreshImpl() {

	}

	@Override
	protected void resetImpl() {
		if(mLoadingAnim != null){
			mLoadingAnim.stop();
		}
	}

}
