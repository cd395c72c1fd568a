/*
 * Plays a frame animation set as this view's background, starting it from a pre-draw listener
 * whenever the view is about to draw and the animation is not running.
 */
package com.dorbedor.radio.ui.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

public class GifView extends View {

    private AnimationDrawable animation;

    /**
     * Never removed, so after stopAnimation the next draw starts the animation again.
     */
    private ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            if (!animation.isRunning()) animation.start();
            return true;
        }
    };

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The background from the XML attributes must be an AnimationDrawable, or this cast
        // throws.
        animation = ((AnimationDrawable) getBackground());

        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    public void startAnimation() {
    }

    public void stopAnimation() {
        if (animation.isRunning()) {
            animation.stop();
        }
    }
}
