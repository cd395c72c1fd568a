/*
 * Reports ScrollView scrolling to the callbacks from setScrollViewCallbacks and to every extra
 * listener, each hearing the same events in that order. onScrollChanged takes the new vertical
 * position t, records whether it grew or shrank, and passes it on with firstScroll and dragging. A
 * down in onInterceptTouchEvent starts a gesture: it sets dragging, resets firstScroll and
 * notifies every listener. Up or cancel in onTouchEvent clears dragging and passes on the last
 * direction.
 */
package com.dorbedor.radio.ui.widget.observablescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * ScrollView that reports its scroll position to ObservableScrollViewCallbacks: the one set with
 * setScrollViewCallbacks and any number added with addScrollViewCallbacks.
 */
public class ObservableScrollView extends ScrollView implements Scrollable {

    private ObservableScrollViewCallbacks callbacks;
    /**
     * Filled only through addScrollViewCallbacks.
     */
    private final List<ObservableScrollViewCallbacks> extraCallbacks = new ArrayList<>();
    private ViewGroup touchInterceptionViewGroup;
    private int prevScrollY;
    private ScrollState scrollState = ScrollState.STOP;
    private boolean firstScroll = true;
    private boolean dragging;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addScrollViewCallbacks(ObservableScrollViewCallbacks listener) {
        // Adding the same listener twice has no effect.
        if (!extraCallbacks.contains(listener)) {
            extraCallbacks.add(listener);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Equal positions leave scrollState as it was, so a still frame does not erase the last
        // direction.
        if (prevScrollY < t) {
            scrollState = ScrollState.UP;
        } else if (t < prevScrollY) {
            scrollState = ScrollState.DOWN;
        }
        prevScrollY = t;
        if (callbacks != null) {
            callbacks.onScrolled(t, firstScroll, dragging, false);
        }
        for (ObservableScrollViewCallbacks c : extraCallbacks) {
            c.onScrolled(t, firstScroll, dragging, false);
        }
        // Cleared only after every listener has been called, so all of them see the same
        // firstScroll value.
        firstScroll = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Handled even with no primary callbacks, so the extra listeners still hear the down.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            firstScroll = true;
            dragging = true;
            if (callbacks != null) {
                callbacks.onDownMotionEvent();
            }
            for (ObservableScrollViewCallbacks c : extraCallbacks) {
                c.onDownMotionEvent();
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            dragging = false;
            if (callbacks != null) {
                callbacks.onUpOrCancelMotionEvent(scrollState);
            }
            for (ObservableScrollViewCallbacks c : extraCallbacks) {
                c.onUpOrCancelMotionEvent(scrollState);
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public int getCurrentScrollY() {
        return getScrollY();
    }

    @Override
    public void scrollVerticallyTo(int y) {
        // Absolute: ScrollView clamps y to the content's range.
        scrollTo(0, y);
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
