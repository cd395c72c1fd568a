/*
 * Animation that moves a view's layout height, width or both between ranges set before it starts,
 * writing the new size into the layout params each frame.
 */
package com.dorbedor.radio.ui.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 缩放动画
 * <p/>
 * Usage:
 * <code>
 * ResizeAnimation resizeAnimation = new ResizeAnimation(mDescriptionLayout);
 * resizeAnimation.setHeightRange(start, end);
 * mDescriptionLayout.startAnimation(resizeAnimation);
 * </code>
 */
public class ResizeAnimation extends Animation {
    private View view;
    private int heightDelta = 0;
    private int widthDelta = 0;

    private int startHeight;
    private int startWidth;

    public ResizeAnimation(View view) {
        this.view = view;
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // A zero delta leaves that dimension untouched, so an unset range, or equal start and
        // target, changes nothing. Example: start 100, target 300, interpolatedTime 0.5 gives 100
        // + 200 × 0.5 = 200.
        if (heightDelta != 0) {
            view.getLayoutParams().height = (int) (startHeight + heightDelta * interpolatedTime);
        }
        if (widthDelta != 0) {
            view.getLayoutParams().width = (int) (startWidth + widthDelta * interpolatedTime);
        }
        // The new size takes effect only after this layout request.
        view.requestLayout();
    }

    public void setHeightRange(int startHeight, int targetHeight) {
        this.startHeight = startHeight;
        // The delta is negative when shrinking, e.g. 300 to 100 gives -200.
        heightDelta = targetHeight - this.startHeight;
    }

    public void setWidthRange(int startWidth, int targetWidth) {
        this.startWidth = startWidth;
        widthDelta = targetWidth - this.startWidth;
    }

}
