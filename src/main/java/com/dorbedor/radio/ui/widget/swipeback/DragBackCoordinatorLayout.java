/*
 * Tracks an edge swipe across both touch callbacks: onInterceptTouchEvent records the down point
 * and takes the gesture from the children once it moves right past the slop and more right than
 * vertically, and onTouchEvent runs the same test when no child took the down. While dragging, the
 * whole layout follows the finger through its translationX, and a VelocityTracker collects the
 * moves for the fling test on release. settle animates the translation to the full width or back
 * to zero and calls the listeners only once the slide-out has ended.
 */
package com.dorbedor.radio.ui.widget.swipeback;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * CoordinatorLayout that, while enabled, can be dragged to the right from its left edge. Let go
 * beyond a third of its width, or flung to the right, it slides out and tells its listeners; else
 * it slides back.
 */
public class DragBackCoordinatorLayout extends CoordinatorLayout {

    private static final int EDGE_DP = 24;
    /**
     * At 900 px wide, a release beyond 300 px of translation finishes.
     */
    private static final float FINISH_THRESHOLD = 1 / 3f;
    private static final int ANIMATION_MS = 200;

    private final List<DragBackCallbacks.DragBackListener> callbacks = new ArrayList<>();
    private final int edgeSize;
    private final int touchSlop;
    private final int minFlingVelocity;
    /**
     * False by default, so the drag stays off until setEnable(true).
     */
    private boolean enable;
    private boolean edgeDown;
    private boolean dragging;
    private float downX;
    private float downY;
    private float downRawX;
    private VelocityTracker velocityTracker;

    public DragBackCoordinatorLayout(Context context) {
        this(context, null);
    }

    public DragBackCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        edgeSize = (int) (EDGE_DP * context.getResources().getDisplayMetrics().density);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void addDragCallback(DragBackCallbacks.DragBackListener listener) {
        if (!callbacks.contains(listener)) {
            callbacks.add(listener);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enable) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // The layout itself moves, so the drag is measured in screen coordinates.
                downRawX = ev.getRawX();
                // Only a down inside the edge strip can start a drag; 24 dp is 72 px at density 3.
                edgeDown = downX <= edgeSize;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // dx must exceed both the slop and the vertical travel, so a vertical scroll or
                // steep diagonal stays with the children.
                if (edgeDown && dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            // Claiming an edge down that no child consumed keeps the later moves of the gesture
            // coming here.
            if (enable && edgeDown && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                return true;
            }
            if (enable && edgeDown && ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
                float dx = ev.getX() - downX;
                dragging = dx > touchSlop && dx > Math.abs(ev.getY() - downY);
            }
            if (!dragging) {
                return super.onTouchEvent(ev);
            }
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Clamped at 0 so the layout never moves left of its place.
                setTranslationX(Math.max(0, ev.getRawX() - downRawX));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Units of 1000 give pixels per second, the same unit as minFlingVelocity.
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getXVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                dragging = false;
                // A cancel always slides back; an up finishes on distance or on a rightward speed
                // above the minimum fling velocity, so a short quick flick also finishes.
                boolean finish = ev.getActionMasked() == MotionEvent.ACTION_UP
                        && (getTranslationX() > getWidth() * FINISH_THRESHOLD || velocity > minFlingVelocity);
                settle(finish);
                break;
        }
        return true;
    }

    private void settle(final boolean finish) {
        animate().translationX(finish ? getWidth() : 0).setDuration(ANIMATION_MS)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Clearing the listener keeps it from firing again on later animations of
                        // this view.
                        animate().setListener(null);
                        if (finish) {
                            // A copy is iterated so a listener may add callbacks while it is being
                            // called.
                            for (DragBackCallbacks.DragBackListener l : new ArrayList<>(callbacks)) {
                                l.onDragFinished();
                            }
                        }
                    }
                }).start();
    }
}
