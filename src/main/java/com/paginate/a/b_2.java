/*
 * Scroll listener that calls a callback whenever the visible window nears the list's end, then
 * passes both scroll events on to an optional delegate listener.
 */
package com.paginate.a;

import android.widget.AbsListView;

class b_2 implements AbsListView.OnScrollListener {

    private final a_2 a;

    /**
     * Threshold in items, default 5; setThreshold clamps negative values to 0.
     */
    private int b = 5;
    private AbsListView.OnScrollListener c;

    public b_2(a_2 loadMoreListener) {
        this.a = loadMoreListener;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // Notify once the remaining items fall within the threshold
        if ((totalItemCount - visibleItemCount) <= (b + firstVisibleItem)) {
            // Example: 50 items, 10 visible, first visible 35, threshold 5: 40 <= 40, so it fires.
            // It fires on every such scroll call, not just once.
            a.b();
        }

        if (c != null) {
            c.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        if (c != null) {
            c.onScrollStateChanged(view, scrollState);
        }
    }

    public void setThreshold(int threshold) {
        this.b = Math.max(0, threshold);
    }

    public void setDelegate(AbsListView.OnScrollListener delegate) {
        this.c = delegate;
    }

    public AbsListView.OnScrollListener a() {
        return c;
    }

    public interface a_2 {

        // Called when the list is scrolled near its end
        void b();
    }
}
