package com.dorbedor.radio.ui.util;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

/**
 * LoopPageMapper for a pager whose adapter may hold its real items more than once (two banners
 * shown as A,B,A,B so that the loop has neighbours on both sides). The real count is the number
 * of distinct items; a loop indicator shows that many dots.
 */
public class LoopPagerHelper extends LoopPageMapper {

    private final PagerAdapter adapter;
    private int realCount;

    public LoopPagerHelper(ViewPager viewPager, PagerAdapter adapter) {
        super(viewPager, adapter);
        this.adapter = adapter;
    }

    public void setRealCount(int realCount) {
        this.realCount = realCount;
    }

    /**
     * The number of distinct items: the one set, else the adapter's count.
     */
    public int getRealCount() {
        return realCount > 0 ? realCount : adapter.getCount();
    }

    /**
     * The distinct item shown at a pager position, 0 to getRealCount() - 1.
     */
    public int getRealPosition(int position) {
        return toRealPosition(position, getRealCount());
    }

    /**
     * The index into a list of size items shown at a pager position.
     */
    public int getLoopedPosition(int position, int size) {
        return toRealPosition(position, size);
    }
}
