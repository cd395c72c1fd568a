/*
 * Base for pop-up menu fragments that slide their root view up from the bottom of the screen and
 * slide it back down before leaving. slideIn() animates translationY from the screen height to
 * zero, slideOut() does the reverse, and onRootViewClick() runs slideOut() and then presses back
 * after animDuration so the exit animation can finish first. Every step checks mRootView, since
 * the root view may be absent.
 */
package com.dorbedor.radio.ui.fragment.popmenu;

import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.utils.DensityUtils;
import com.dorbedor.radio.ui.fragment.BaseFragment;

public abstract class BasePopMenu extends BaseFragment {

    @BindView(R.id.root_view)
    @Nullable
    protected View mRootView;
    /**
     * Milliseconds used by slideOut() and as the delay before back is pressed; slideIn() does not
     * set a duration, so this value does not apply there.
     */
    public final int animDuration = 300;

    @Override
    protected boolean isGestureEnabled() {
        return false;
    }

    @Override
    public int getSwipeEdge() {
        return 4;
    }


    protected void slideIn() {
        if (mRootView != null) {
            mRootView.clearAnimation();
            ValueAnimator valueAnimator = ObjectAnimator.ofFloat(DensityUtils.getScreenHeight(mRootView.getContext()), 0);
            valueAnimator.setEvaluator(new TypeEvaluator() {
                @Override
                public Object evaluate(float fraction, Object startValue, Object endValue) {
                    return evaluateEaseOut(fraction, (Float) startValue, (Float) endValue);
                }

                // Scales startValue toward zero, overshooting slightly before settling
                public Float evaluateEaseOut(float t, Float startValue, Float endValue) {
                    // Worked numbers: t = 0.9 gives factor 1 - (2.025 - 1.0125) = -0.0125, a small
                    // overshoot past zero; t = 1 gives exactly 0.
                    return startValue * (1 - (2.25f * t - 1.25f * t * t));
                }
            });
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (mRootView != null)
                    mRootView.setTranslationY((float) animation.getAnimatedValue());
                }
            });
            valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            valueAnimator.start();
        }
    }

    protected void slideOut() {
        if (mRootView != null) {
            mRootView.clearAnimation();
            // Reset to zero so the slide starts from the resting position.
            mRootView.setTranslationY(0);
            mRootView.animate().setDuration(animDuration);
            mRootView.animate().translationY(DensityUtils.getScreenHeight(mRootView.getContext()));
        }
    }

    @Optional
    @OnClick(R.id.root_view)
    public void onRootViewClick() {
        slideOut();
        if (mRootView != null) {
            mRootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Checked again because the fragment may be detached by the time the delayed
                    // task runs.
                    if (getActivity() != null) getActivity().onBackPressed();
                }
            }, animDuration);
        } else {
            if (getActivity() != null) getActivity().onBackPressed();
        }


    }
}
