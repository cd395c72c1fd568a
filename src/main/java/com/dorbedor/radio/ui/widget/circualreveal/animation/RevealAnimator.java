/*
 * Wraps a ValueAnimator that runs from the start radius to the end radius. On each frame
 * applyRadius turns the value into a square Rect around the centre and sets it with
 * View.setClipBounds. Start, end, cancel and repeat events of the inner animator are relayed to
 * the listeners added with addListener, in the order they were added. setDuration and
 * setInterpolator pass straight to the inner animator, so they belong before start.
 */
package com.dorbedor.radio.ui.widget.circualreveal.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * Reveal of a view without the platform's circular reveal: the radius grows or shrinks around a
 * centre over the duration, and the view is clipped to the square that holds the circle. The
 * clip is removed when the animation ends.
 */
public class RevealAnimator {

    /**
     * Callback type of its own, without an Animator argument, because the inner animator is not
     * exposed.
     */
    public interface AnimatorListener {
        void onAnimationStart();

        void onAnimationEnd();

        void onAnimationCancel();

        void onAnimationRepeat();
    }

    private final View target;
    private final int centerX;
    private final int centerY;
    private final ValueAnimator animator;
    /**
     * Called in the order they were added; there is no way to remove one.
     */
    private final List<AnimatorListener> listeners = new ArrayList<>();
    /**
     * One Rect is reused on every frame instead of allocating a new one.
     */
    private final Rect clip = new Rect();
    private final float startRadius;

    RevealAnimator(View target, int centerX, int centerY, float startRadius, float endRadius) {
        this.target = target;
        this.centerX = centerX;
        this.centerY = centerY;
        this.startRadius = startRadius;
        // ofFloat yields Float values, which the update listener unboxes.
        animator = ValueAnimator.ofFloat(startRadius, endRadius);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyRadius((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                for (AnimatorListener l : listeners) {
                    l.onAnimationStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The clip is cleared before the listeners run, so they see the whole view. A
                // cancel on a ValueAnimator is followed by an end, so the clip is cleared then as
                // well.
                RevealAnimator.this.target.setClipBounds(null);
                for (AnimatorListener l : listeners) {
                    l.onAnimationEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                for (AnimatorListener l : listeners) {
                    l.onAnimationCancel();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                for (AnimatorListener l : listeners) {
                    l.onAnimationRepeat();
                }
            }
        });
    }

    private void applyRadius(float radius) {
        // Rounded up so the square never cuts into the circle. Example: radius 10.2 gives r = 11,
        // and with centre (50, 50) the clip is 39,39 to 61,61.
        int r = (int) Math.ceil(radius);
        clip.set(centerX - r, centerY - r, centerX + r, centerY + r);
        target.setClipBounds(clip);
    }

    public void setInterpolator(Interpolator interpolator) {
        animator.setInterpolator(interpolator);
    }

    public void setDuration(long duration) {
        animator.setDuration(duration);
    }

    public void addListener(AnimatorListener listener) {
        listeners.add(listener);
    }

    public void start() {
        // Clipped before the first frame, so the full view never flashes.
        applyRadius(startRadius);
        animator.start();
    }

    public void cancel() {
        // Cancels the inner animator; the end callback that follows removes the clip.
        animator.cancel();
    }
}
