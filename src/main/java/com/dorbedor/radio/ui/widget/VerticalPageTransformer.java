/*
 * Makes ViewPager pages move vertically: translationX cancels the pager's horizontal offset, and
 * translationY moves each page by its height times position.
 */
package com.dorbedor.radio.ui.widget;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.dorbedor.radio.R;

/**
 * 实现ViewPager上下滑动效果
 */
public class VerticalPageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        ViewGroup main = (ViewGroup) page;
        View bgImg = main.getChildAt(2);
        page.setTranslationX(page.getWidth() * -position);
        page.setTranslationY(page.getHeight() * position);
        if (bgImg!=null&&bgImg.getId() == R.id.bg_ing) {
            if(position<=0f) {
                // On an outgoing page, a third child with id bg_ing fades and drifts; at position
                // −0.25 its alpha is 0.5, and at −0.5 it reaches 0.
                bgImg.setAlpha(1f + 2 * position);
                bgImg.setTranslationY(page.getHeight() / 2 * -position);
            }
        }
    }
}
