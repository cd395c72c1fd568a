package com.dorbedor.radio.ui.widget.behavior;

import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.view.View;

import com.dorbedor.radio.ui.widget.MusicFAB;

/**
 * Slides the floating button below the bottom edge while the content of its CoordinatorLayout
 * scrolls down, and back when it scrolls up. A MusicFAB set not to respond to scrolling stays
 * where it is.
 */
public class FloatingButtonBehavior extends CoordinatorLayout.Behavior<View> {

    private static final int DURATION_MS = 200;

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child,
                                       View directTargetChild, View target, int nestedScrollAxes) {
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target,
                               int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        if (child instanceof MusicFAB && ((MusicFAB) child).isDoNotRespondScroll()) {
            return;
        }
        if (dyConsumed > 0 && child.getTranslationY() == 0) {
            child.animate().translationY(child.getHeight()).setDuration(DURATION_MS).start();
        } else if (dyConsumed < 0 && child.getTranslationY() > 0) {
            child.animate().translationY(0).setDuration(DURATION_MS).start();
        }
    }
}
