package com.dorbedor.radio.ui.widget.observablescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;

/**
 * ListView that reports its absolute scroll position to ObservableScrollViewCallbacks. The
 * position is the sum of the heights of the rows above the first visible one (each row height
 * is remembered once seen) plus how far that row is scrolled out.
 * With over-scroll enabled, pulling down at the top moves the whole list down by half the finger
 * distance (a negative scrollY); the host bounces it back.
 */
public class ObservableListView extends ListView implements Scrollable {

    /** When true, ZoomHeadView puts a spacer row above the list's own headers. */
    public boolean needHeaderSpace;

    private ObservableScrollViewCallbacks callbacks;
    private ViewGroup touchInterceptionViewGroup;
    private OnScrollListener userScrollListener;
    private final SparseIntArray childHeights = new SparseIntArray();
    private int prevScrollY = -1;
    private int scrollY;
    private ScrollState scrollState = ScrollState.STOP;
    private boolean firstScroll = true;
    private boolean dragging;
    private boolean overScrollEnabled;
    private float overScrollStartY = -1;
    private LoadCallBack loadCallBack;
    private boolean loadMoreEnabled;
    private boolean atBottom;
    private View footer;

    /** Asked for the next page when the last row scrolls into view. */
    public interface LoadCallBack {
        void onLoad();
    }

    private final OnScrollListener scrollListener = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int state) {
            if (userScrollListener != null) {
                userScrollListener.onScrollStateChanged(view, state);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (userScrollListener != null) {
                userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
            onScrollChanged();
            // Asks once each time the end comes into view, not on every scroll step there.
            boolean bottom = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
            if (bottom && !atBottom && loadMoreEnabled && loadCallBack != null) {
                loadCallBack.onLoad();
            }
            atBottom = bottom;
        }
    };

    public ObservableListView(Context context) {
        super(context);
        super.setOnScrollListener(scrollListener);
    }

    public ObservableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(scrollListener);
    }

    public ObservableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnScrollListener(scrollListener);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // The list keeps its own listener and passes every event on to this one.
        userScrollListener = l;
    }

    public void setLoadCallBack(LoadCallBack callBack) {
        loadCallBack = callBack;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    /** A spinner row under the last item while more may follow. */
    public void setFooterEnabled(boolean enabled) {
        if (enabled && footer == null) {
            footer = new ProgressBar(getContext());
            addFooterView(footer, null, false);
        } else if (!enabled && footer != null) {
            removeFooterView(footer);
            footer = null;
        }
    }

    public void hasDummyHead(boolean dummyHead) {
        needHeaderSpace = dummyHead;
    }

    public void setOverScrollEnabled(boolean enabled) {
        overScrollEnabled = enabled;
        setOverScrollMode(enabled ? OVER_SCROLL_ALWAYS : OVER_SCROLL_NEVER);
    }

    /**
     * Negative while the list is pulled down past its top.
     */
    public int getOverScrollY() {
        return getScrollY();
    }

    private void onScrollChanged() {
        if (callbacks == null || getChildCount() == 0) {
            return;
        }
        int firstVisible = getFirstVisiblePosition();
        for (int i = 0; i < getChildCount(); i++) {
            childHeights.put(firstVisible + i, getChildAt(i).getHeight());
        }
        int above = 0;
        for (int p = 0; p < firstVisible; p++) {
            above += childHeights.get(p, getChildAt(0).getHeight());
        }
        scrollY = above - getChildAt(0).getTop() + getPaddingTop();
        if (prevScrollY != scrollY) {
            if (prevScrollY < scrollY) {
                scrollState = ScrollState.UP;
            } else {
                scrollState = ScrollState.DOWN;
            }
            prevScrollY = scrollY;
            callbacks.onScrolled(scrollY, firstScroll, dragging, false);
            firstScroll = false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (callbacks != null && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            firstScroll = true;
            dragging = true;
            callbacks.onDownMotionEvent();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (overScrollEnabled && isAtTop()) {
                    if (overScrollStartY < 0) {
                        overScrollStartY = ev.getY();
                    }
                    float pulled = ev.getY() - overScrollStartY;
                    if (pulled > 0) {
                        scrollTo(0, -(int) (pulled / 2));
                        return true;
                    } else if (getScrollY() != 0) {
                        scrollTo(0, 0);
                    }
                } else {
                    overScrollStartY = -1;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                overScrollStartY = -1;
                dragging = false;
                if (callbacks != null) {
                    callbacks.onUpOrCancelMotionEvent(scrollState);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private boolean isAtTop() {
        return getFirstVisiblePosition() == 0
                && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
    }

    @Override
    public int getCurrentScrollY() {
        return scrollY;
    }

    @Override
    public void scrollVerticallyTo(int y) {
        scrollListBy(y - scrollY);
    }

    @Override
    public void setScrollViewCallbacks(ObservableScrollViewCallbacks listener) {
        callbacks = listener;
    }

    @Override
    public void setTouchInterceptionViewGroup(ViewGroup viewGroup) {
        touchInterceptionViewGroup = viewGroup;
    }
}
