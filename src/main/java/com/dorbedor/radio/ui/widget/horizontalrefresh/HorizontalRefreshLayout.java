/*
 * Lets the user pull a horizontally scrolling child sideways to trigger a refresh at either edge.
 * onInterceptTouchEvent takes over a drag once it passes the touch slop, is more horizontal than
 * vertical, and the child can scroll no further that way; it records the edge in dragSide.
 * onTouchEvent then moves the child by translationX. On release it either parks the child one item
 * width aside and tells the callback, or slides it back through finishRefresh. The refreshing flag
 * lasts from a refresh until finishRefresh and blocks new drags in between.
 */
package com.dorbedor.radio.ui.widget.horizontalrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Sideways pull-to-refresh around one horizontally scrolling child, such as a ViewPager. When the
 * child cannot scroll further towards an edge, dragging on moves it aside at half the finger
 * speed and uncovers that edge's item. Let go once the item is fully uncovered, the child stays
 * there and the callback hears which edge refreshes; finishRefresh slides it back.
 */
public class HorizontalRefreshLayout extends FrameLayout {

    /**
     * LEFT and RIGHT are also the indices into itemViews and the values dragSide takes.
     */
    public static final int LEFT = 0;
    public static final int RIGHT = 1;

    /**
     * Read by sideEnabled; a side also needs an item set through setRefreshItem before it can be
     * pulled.
     */
    public static final int REFRESH_MODE_BOTH = 0;
    public static final int REFRESH_MODE_LEFT = 1;
    public static final int REFRESH_MODE_RIGHT = 2;

    /**
     * The child moves half the finger distance: a 200px drag gives a translation of 100px.
     */
    private static final float DRAG_RATE = 0.5f;
    private static final int ANIMATION_MS = 250;

    private final int touchSlop;
    private final View[] itemViews = new View[2];
    private HorizontalRefreshCallback callback;
    private int refreshMode = REFRESH_MODE_BOTH;
    private View target;
    private float downX;
    private float downY;
    /**
     * -1 while no drag has been taken over, otherwise LEFT or RIGHT; reset on each down and on up
     * or cancel.
     */
    private int dragSide = -1;
    private boolean refreshing;

    public HorizontalRefreshLayout(Context context) {
        this(context, null);
    }

    public HorizontalRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setRefreshCallback(HorizontalRefreshCallback callback) {
        this.callback = callback;
    }

    public void setRefreshMode(int refreshMode) {
        this.refreshMode = refreshMode;
    }

    /**
     * @param side LEFT or RIGHT
     */
    public void setRefreshItem(HorizontalRefreshItem item, int side) {
        // A second item for the same side replaces the first view instead of stacking.
        if (itemViews[side] != null) {
            removeView(itemViews[side]);
        }
        View view = item.createView(getContext());
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT,
                (side == LEFT ? Gravity.START : Gravity.END) | Gravity.CENTER_VERTICAL);
        // Added first, so the content is drawn over it until pulled aside.
        addView(view, 0, lp);
        // Kept so getTarget can tell item views from the content and onTouchEvent can read the
        // item's width.
        itemViews[side] = view;
    }

    /**
     * Also the path for a pull released too early, which springs the child back to 0.
     */
    public void finishRefresh() {
        refreshing = false;
        View content = getTarget();
        if (content != null) {
            content.animate().translationX(0).setDuration(ANIMATION_MS).start();
        }
    }

    /**
     * The first child that is not an item view, found once and cached; null while the layout holds
     * only items.
     */
    private View getTarget() {
        if (target == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != itemViews[LEFT] && child != itemViews[RIGHT]) {
                    target = child;
                    break;
                }
            }
        }
        return target;
    }

    private boolean sideEnabled(int side) {
        if (itemViews[side] == null) {
            return false;
        }
        return refreshMode == REFRESH_MODE_BOTH
                || (side == LEFT && refreshMode == REFRESH_MODE_LEFT)
                || (side == RIGHT && refreshMode == REFRESH_MODE_RIGHT);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = getTarget();
        if (content == null || refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragSide = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // The drag must beat the slop and be mostly sideways: with slop 8, dx 20 and dy 5
                // qualifies, dx 20 and dy 30 does not.
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    // A finger moving right opens the left edge; canScrollHorizontally(-1) false
                    // means the child is already at its start.
                    if (dx > 0 && sideEnabled(LEFT) && !content.canScrollHorizontally(-1)) {
                        dragSide = LEFT;
                    } else if (dx < 0 && sideEnabled(RIGHT) && !content.canScrollHorizontally(1)) {
                        dragSide = RIGHT;
                    }
                    if (dragSide != -1) {
                        // Restarting from here makes the translation begin at 0 instead of jumping
                        // by the slop distance.
                        downX = ev.getX();
                        return true;
                    }
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = getTarget();
        if (dragSide == -1 || content == null) {
            return super.onTouchEvent(ev);
        }
        int itemWidth = itemViews[dragSide].getWidth();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // With a 144px item, a 400px drag gives 200, capped at 216 (1.5 widths); a left
                // drag stays in 0..216, a right one in -216..0.
                float offset = (ev.getX() - downX) * DRAG_RATE;
                float max = itemWidth * 1.5f;
                offset = dragSide == LEFT ? Math.max(0, Math.min(max, offset)) : Math.min(0, Math.max(-max, offset));
                content.setTranslationX(offset);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cancel always springs back; an up refreshes only when the child moved at least
                // one item width and the item has been measured.
                boolean refresh = ev.getActionMasked() == MotionEvent.ACTION_UP
                        && Math.abs(content.getTranslationX()) >= itemWidth && itemWidth > 0;
                // Copied before dragSide is cleared, because the callback choice below still needs
                // it.
                int side = dragSide;
                dragSide = -1;
                if (refresh) {
                    refreshing = true;
                    // Parks the child exactly one item width aside so the item stays fully shown
                    // while refreshing.
                    content.animate().translationX(side == LEFT ? itemWidth : -itemWidth)
                            .setDuration(ANIMATION_MS).start();
                    if (callback != null) {
                        if (side == LEFT) {
                            callback.onLeftRefresh();
                        } else {
                            callback.onRightRefresh();
                        }
                    }
                } else {
                    finishRefresh();
                }
                return true;
        }
        // Other actions are consumed while a drag is owned.
        return true;
    }
}
