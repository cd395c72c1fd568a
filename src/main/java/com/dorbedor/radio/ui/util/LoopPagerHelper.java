package com.dorbedor.radio.ui.util;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

/**
 * 把ViewPager的页面位置映射到真实数据位置, 用于循环显示
 */
public class LoopPagerHelper {

    private final ViewPager viewPager;
    private final PagerAdapter adapter;
    /**
     * Number of distinct items when the adapter repeats its data (e.g. A,B,A,B gives 2); 0 means
     * the pages are not repeated.
     */
    private int realCount;
    /**
     * Item count of an adapter that wraps its data with one extra page at each end (count + 2
     * pages); 0 until getLoopedPosition is used.
     */
    private int loopedCount;

    public LoopPagerHelper(ViewPager viewPager, PagerAdapter adapter) {
        this.viewPager = viewPager;
        this.adapter = adapter;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // Once a wrapping pager comes to rest on an extra end page, it jumps without
                // animation to the page that shows the same item, so swiping goes on in a loop.
                if (state != ViewPager.SCROLL_STATE_IDLE || loopedCount < 2
                        || LoopPagerHelper.this.adapter.getCount() != loopedCount + 2) {
                    return;
                }
                int current = LoopPagerHelper.this.viewPager.getCurrentItem();
                if (current == 0) {
                    LoopPagerHelper.this.viewPager.setCurrentItem(loopedCount, false);
                } else if (current == loopedCount + 1) {
                    LoopPagerHelper.this.viewPager.setCurrentItem(1, false);
                }
            }
        });
    }

    public void setRealCount(int realCount) {
        this.realCount = realCount;
    }

    public int getRealCount() {
        return realCount > 0 ? realCount : adapter.getCount();
    }

    /**
     * Position of the item a page repeats: with real count 2, pages 0..3 give 0,1,0,1.
     */
    public int getRealPosition(int position) {
        if (realCount <= 0) {
            return position;
        }
        return position % realCount;
    }

    /**
     * For a pager of count + 2 pages: page 0 shows the last item, page count + 1 the first one,
     * and page i in between item i - 1.
     */
    public int getLoopedPosition(int position, int count) {
        loopedCount = count;
        if (count <= 0) {
            return position;
        }
        return ((position - 1) % count + count) % count;
    }
}
