/*
 * Makes a ViewPager loop by keeping it on one middle page, index pageLimit, within a window of
 * 2*pageLimit+1 virtual pages, and by tracking an offset between virtual and real positions. When
 * a scroll comes to rest elsewhere, the listener shifts offset by one, jumps back to the middle
 * without animation and asks the adapter to refresh, so the pages on both sides are rebound.
 * toRealPosition and toVirtualPosition convert positions with that offset, modulo the real count.
 */
package com.dorbedor.radio.ui.util;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

/**
 * 把ViewPager中有限的页面位置映射成循环的页面位置
 */
public class LoopPageMapper {
    private ViewPager viewPager;
    /**
     * offset is subtracted from a virtual position to get the real one. pageLimit is both the
     * middle index and the number of pages on each side.
     */
    private int offset, pageLimit;
    private PagerAdapter adapter;
    private ViewPager.OnPageChangeListener pageListener;

    public LoopPageMapper(ViewPager viewPager) {
        bind(viewPager, viewPager.getOffscreenPageLimit(), viewPager.getAdapter());
    }

    public LoopPageMapper(ViewPager viewPager, PagerAdapter adapter) {
        bind(viewPager, viewPager.getOffscreenPageLimit(), adapter);
    }

    /**
     * The offset argument is the starting offset. The constructors pass the offscreen limit, so
     * the middle page first maps to real item 0 (with limit 1: 1 - 1 = 0).
     */
    public void bind(ViewPager viewPager, int offset, PagerAdapter adapter) {
        this.viewPager = viewPager;
        this.adapter = adapter;
        this.offset = offset;
        pageLimit = this.viewPager.getOffscreenPageLimit();
        // Removing the old listener keeps a rebind from adjusting the offset twice per settle.
        if (pageListener != null) {
            this.viewPager.removeOnPageChangeListener(pageListener);
        }
        pageListener = new ViewPager.OnPageChangeListener() {
            private float lastOffset = -1;

            @Override
            public void onPageSelected(int arg0) {

            }

            @SuppressWarnings("deprecation")
            @Override
            public void onPageScrollStateChanged(int state) {
                // 停止滚动后回到中间页并调整偏移
                if (state == ViewPager.SCROLL_STATE_IDLE
                        && LoopPageMapper.this.adapter.getCount() > 2
                        && LoopPageMapper.this.viewPager.getCurrentItem() != LoopPageMapper.this.pageLimit) {
                    // Example with limit 1 and 5 real items: offset 1 shows real item 0 in the
                    // middle. Settling on virtual page 2 lowers offset to 0, the pager jumps back
                    // to page 1, and toRealPosition(1, 5) becomes 1, the next item.
                    if (LoopPageMapper.this.viewPager.getCurrentItem() > LoopPageMapper.this.pageLimit) {
                        LoopPageMapper.this.offset--;
                    } else {
                        LoopPageMapper.this.offset++;
                    }
                    LoopPageMapper.this.viewPager.setCurrentItem(
                            LoopPageMapper.this.pageLimit, false);
                    LoopPageMapper.this.adapter.notifyDataSetChanged();
                }
            }

            @SuppressWarnings("deprecation")
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                // Two scroll reports in a row with fraction 0 are treated like a settle and get
                // the same adjustment as the idle state.
                if (arg1 == 0 && lastOffset == 0
                        && LoopPageMapper.this.adapter.getCount() > 2
                        && LoopPageMapper.this.viewPager.getCurrentItem() != LoopPageMapper.this.pageLimit) {
                    if (LoopPageMapper.this.viewPager.getCurrentItem() > LoopPageMapper.this.pageLimit) {
                        LoopPageMapper.this.offset--;
                    } else {
                        LoopPageMapper.this.offset++;
                    }
                    LoopPageMapper.this.viewPager.setCurrentItem(
                            LoopPageMapper.this.pageLimit, false);
                    LoopPageMapper.this.adapter.notifyDataSetChanged();
                }
                lastOffset = arg1;
            }
        };
        this.viewPager.addOnPageChangeListener(pageListener);
    }

    public void unbind(){
        if(pageListener != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
    }

    public void setCurrentItem(int position) {
        // Chooses the offset so the current virtual item maps to position: current - (current -
        // position) = position.
        final int currOffset = viewPager.getCurrentItem() - position;
        if (currOffset != offset) {
            offset = currOffset;
            adapter.notifyDataSetChanged();
        }
    }

    public int toRealPosition(int position, int count) {
        return wrapMinus(position, offset, count);
    }

    private int wrapMinus(int num, int y, int maxY) {
        if (maxY == 0 || maxY == 1)
            return num;
        // Example: num 0, offset 1, count 5 gives x = -1, and the negative branch returns (-1 + 5)
        // % 5 = 4, the last item. Counts of 0 or 1 return num unchanged.
        int x = num - y;
        if (x < 0)
            return (x % maxY + maxY) % maxY;
        else
            return x % maxY;
    }

    public int toVirtualPosition(int position, int count) {
        // Inverse of toRealPosition, taken over the same real count.
        return wrapPlus(position, offset, count);
    }

    private int wrapPlus(int num1, int num2, int maxY) {
        if (maxY == 0 || maxY == 1)
            return num1;
        // Undoes wrapMinus for the same offset and count. With offset 1 and count 5, real item 4
        // gives 5 % 5 = 0, which toRealPosition maps back to 4.
        int x = num1 + num2;
        if (x < 0)
            return (x % maxY + maxY) % maxY;
        else
            return x % maxY;
    }

    public int getCount(int realCount) {
        // Fewer than two real items disable looping and use the real count. Otherwise the window
        // size is fixed; for example, limit 2 gives 5 pages.
        if (realCount < 2)
            return realCount;
        return viewPager.getOffscreenPageLimit() * 2 + 1;
    }
}
