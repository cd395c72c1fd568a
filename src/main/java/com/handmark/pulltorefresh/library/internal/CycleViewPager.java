package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager over a CyclePagerAdapter. With cycling on, moving before the first page goes to the
 * last and moving past the last goes to the first. setCurrentItemQuiet changes the page without
 * telling the page listener.
 */
public class CycleViewPager extends ViewPager {

	private boolean cycle;
	private OnPageChangeListener pageListener;

	public CycleViewPager(Context context) {
		super(context);
	}

	public CycleViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public CyclePagerAdapter getAdapter() {
		return (CyclePagerAdapter) super.getAdapter();
	}

	public void setCycle(boolean cycle) {
		this.cycle = cycle;
	}

	public boolean getCycle() {
		return cycle;
	}

	@Override
	public void setOnPageChangeListener(OnPageChangeListener listener) {
		pageListener = listener;
		super.setOnPageChangeListener(listener);
	}

	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		super.setCurrentItem(wrap(item), smoothScroll);
	}

	@Override
	public void setCurrentItem(int item) {
		super.setCurrentItem(wrap(item));
	}

	public void setCurrentItemQuiet(int item) {
		super.setOnPageChangeListener(null);
		super.setCurrentItem(wrap(item), false);
		super.setOnPageChangeListener(pageListener);
	}

	private int wrap(int item) {
		CyclePagerAdapter adapter = getAdapter();
		if (!cycle || adapter == null || adapter.getCount() == 0) {
			return item;
		}
		int count = adapter.getCount();
		return (item % count + count) % count;
	}
}
