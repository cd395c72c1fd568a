/*
 * Receives a scrollable view's touch-down, each scroll position with its flags, and the direction
 * at a gesture's end.
 */
package com.dorbedor.radio.ui.widget.observablescrollview;

public interface ObservableScrollViewCallbacks {

    void onDownMotionEvent();

    void onScrolled(int scrollY, boolean firstScroll, boolean dragging, boolean fromCurrentScroll);

    void onUpOrCancelMotionEvent(ScrollState scrollState);

}
