package com.dorbedor.radio.ui.animation;

import android.view.animation.Animation;

/**
 * Animation.AnimationListener with empty methods, so a listener overrides only the events it
 * needs.
 */
public class AnimationListenerAdapter implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
