package com.dorbedor.radio.ui.widget;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Page transformer in which a page leaving or entering moves at half the swipe speed, so the
 * page on top slides over it.
 */
public class ParallaxTransformer implements ViewPager.PageTransformer {

    private static final float PARALLAX = 0.5f;

    @Override
    public void transformPage(View page, float position) {
        if (position <= -1 || position >= 1) {
            page.setTranslationX(0);
        } else {
            page.setTranslationX(-position * page.getWidth() * PARALLAX);
        }
    }
}
