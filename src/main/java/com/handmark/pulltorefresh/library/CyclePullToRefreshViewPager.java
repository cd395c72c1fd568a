/*
 * Embeds a CycleViewPager in the pull-to-refresh base so that a horizontal drag past the first or
 * last page can start a pull, and passes adapter, listener, paging and cycle calls straight
 * through to the inner pager. createRefreshableView builds that pager with a fixed id. The two
 * readiness checks decide when a drag may become a pull. Both return false while cycling is on or
 * while no adapter is set, so a cycling pager never shows a pull.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.internal.CyclePagerAdapter;
import com.handmark.pulltorefresh.library.internal.CycleViewPager;

public class CyclePullToRefreshViewPager extends PullToRefreshBase<CycleViewPager> {

	public CyclePullToRefreshViewPager(Context context) {
		super(context);
	}

	/**
	 * Constructor used by Android Layout Resource Files.
	 * 
	 * @param context
	 * @param attrs
	 */
	public CyclePullToRefreshViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setAdapter(CyclePagerAdapter adapter){
        getRefreshableView().setAdapter(adapter);
    }
	
	public void setOnPageChangeListener (ViewPager.OnPageChangeListener listener){
        getRefreshableView().setOnPageChangeListener(listener);
    }
	
	public void setCurrentItem(int index, boolean smoothScroll){
        getRefreshableView().setCurrentItem(index, smoothScroll);
    }
	
	 public void setCurrentItemQuiet(int index) {
	        getRefreshableView().setCurrentItemQuiet(index);
	    }
	 
	public void setCycle(boolean isCycle){
        getRefreshableView().setCycle(isCycle);
    }
	
	 public int getCurrentItem() {
        return getRefreshableView().getCurrentItem();
    }

	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		// Marks the pull axis as horizontal, so pulls come from swiping left or right past the
		// pager's edges.
		return Orientation.HORIZONTAL;
	}

	@Override
	protected CycleViewPager createRefreshableView(Context context,
			AttributeSet attrs) {
		CycleViewPager refreshableView = new CycleViewPager(context, attrs);
	    refreshableView.setId(R.id.viewpager);
		return refreshableView;
	}

	@Override
	protected boolean isReadyForPullStart() {
	    boolean isReady = false;
	    CycleViewPager refreshableView = getRefreshableView();
	    CyclePagerAdapter adapter = refreshableView.getAdapter();
	    if(adapter != null){
	        // A cycling pager has no first page to pull from, so a pull may start only when
	        // cycling is off and the pager shows item 0.
	        isReady = !refreshableView.getCycle() && refreshableView.getCurrentItem() == 0;
	    }
		return isReady;
	}

	@Override
	protected boolean isReadyForPullEnd() {
	    boolean isReady = false;
	    CycleViewPager refreshableView = getRefreshableView();
	    CyclePagerAdapter adapter = refreshableView.getAdapter();
        if(adapter != null){
            // With 5 pages, a pull from the end is allowed only on item 4; an empty adapter gives
            // -1, which getCurrentItem never matches here, so no pull starts.
            isReady = !refreshableView.getCycle() && refreshableView.getCurrentItem() == (adapter.getCount() - 1);
        }
		return isReady;
	}

}
