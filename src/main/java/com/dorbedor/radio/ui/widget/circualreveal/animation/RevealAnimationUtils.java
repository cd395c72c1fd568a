package com.dorbedor.radio.ui.widget.circualreveal.animation;

import android.view.View;

/**
 * Builds reveal animations for systems without ViewAnimationUtils.createCircularReveal.
 */
public class RevealAnimationUtils {

    private RevealAnimationUtils() {
    }

    /**
     * Same arguments as the platform's circular reveal: centre in the view's coordinates, radii
     * in pixels.
     */
    public static RevealAnimator createCircularReveal(View view, int centerX, int centerY,
                                                      float startRadius, float endRadius) {
        return new RevealAnimator(view, centerX, centerY, startRadius, endRadius);
    }
}
