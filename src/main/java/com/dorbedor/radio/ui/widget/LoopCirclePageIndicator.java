package com.dorbedor.radio.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.dorbedor.radio.ui.util.LoopPagerHelper;

/**
 * Dot indicator for a looping pager: with the loop helper set, it shows one dot per distinct item
 * and fills the dot of the item the pager shows, however far the pager has looped.
 */
public class LoopCirclePageIndicator extends CustomCirclePageIndicator {

    private LoopPagerHelper loopHelper;

    public LoopCirclePageIndicator(Context context) {
        super(context);
    }

    public LoopCirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoopViewPagerTrick(LoopPagerHelper loopHelper) {
        this.loopHelper = loopHelper;
        invalidate();
    }

    @Override
    protected int getPageCount() {
        return loopHelper == null ? super.getPageCount() : loopHelper.getRealCount();
    }

    @Override
    protected int getCurrentPage(int pagerPosition) {
        return loopHelper == null ? pagerPosition : loopHelper.getRealPosition(pagerPosition);
    }
}
