/*
 * Reports WebView scrolling to one ObservableScrollViewCallbacks. onScrollChanged passes the new
 * vertical position with firstScroll and dragging, and keeps the last direction in scrollState.
 * Gesture start and end both come from onTouchEvent: a down sets dragging and resets firstScroll,
 * and up or cancel clears dragging and hands over scrollState.
 */
package com.dorbedor.radio.ui.widget.observablescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * WebView that reports its scroll position to ObservableScrollViewCallbacks.
 */
public class ObservableWebView extends WebView implements Scrollable {

    private ObservableScrollViewCallbacks callbacks;
    private ViewGroup touchInterceptionViewGroup;
    private int prevScrollY;
    private ScrollState scrollState = ScrollState.STOP;
    private boolean firstScroll = true;
    private boolean dragging;

    public ObservableWebView(Context context) {
        super(context);
    }

    public ObservableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Growing t means the page moved up; an equal t keeps the previous direction.
        if (prevScrollY < t) {
            scrollState = ScrollState.UP;
        } else if (t < prevScrollY) {
            scrollState = ScrollState.DOWN;
        }
        prevScrollY = t;
        if (callbacks != null) {
            callbacks.onScrolled(t, firstScroll, dragging, false);
        }
        // Only the first position change after a down is reported as firstScroll.
        firstScroll = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            // Here the down is caught in onTouchEvent, not in an intercept step as in the other
            // scrollables.
            case MotionEvent.ACTION_DOWN:
                firstScroll = true;
                dragging = true;
                if (callbacks != null) {
                    callbacks.onDownMotionEvent();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (callbacks != null) {
                    callbacks.onUpOrCancelMotionEvent(scrollState);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public int getCurrentScrollY() {
        return getScrollY();
    }

    @Override
    public void scrollVerticallyTo(int y) {
        // Absolute position, unlike the relative scroll the RecyclerView variant needs.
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
