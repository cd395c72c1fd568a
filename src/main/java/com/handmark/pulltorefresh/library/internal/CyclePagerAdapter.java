package com.handmark.pulltorefresh.library.internal;

import android.support.v4.view.PagerAdapter;

/**
 * Adapter of a CycleViewPager. With cycling on, the page after the last one is the first.
 */
public abstract class CyclePagerAdapter extends PagerAdapter {
}
