package com.dorbedor.radio.ui.animation;

import android.view.animation.Animation;

/**
 * Animation listener for callers that only act when the animation ends.
 */
public abstract class AnimationEndAdapter extends AnimationListenerAdapter {

    @Override
    public abstract void onAnimationEnd(Animation animation);
}
