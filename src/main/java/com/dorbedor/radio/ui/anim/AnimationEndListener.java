package com.dorbedor.radio.ui.anim;

import android.view.animation.Animation;

import com.dorbedor.radio.ui.animation.AnimationListenerAdapter;

/**
 * Animation listener for callers that only act when the animation ends.
 */
public abstract class AnimationEndListener extends AnimationListenerAdapter {

    @Override
    public abstract void onAnimationEnd(Animation animation);
}
