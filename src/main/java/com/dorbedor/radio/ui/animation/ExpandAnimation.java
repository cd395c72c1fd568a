package com.dorbedor.radio.ui.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Expands or collapses a view by animating its layout height between two values.
 * <p/>
 * Usage:
 * <code>
 * ExpandAnimation a = new ExpandAnimation(panel);
 * a.setHeights(panel.getHeight(), targetHeight);
 * panel.startAnimation(a);
 * </code>
 */
public class ExpandAnimation extends Animation {

    private final View view;
    private int startHeight;
    private int endHeight;

    public ExpandAnimation(View view) {
        this.view = view;
    }

    public void setHeights(int startHeight, int endHeight) {
        this.startHeight = startHeight;
        this.endHeight = endHeight;
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Linear step: 0 to 300 at time 0.5 gives 150.
        view.getLayoutParams().height = (int) (startHeight + (endHeight - startHeight) * interpolatedTime);
        view.requestLayout();
    }
}
