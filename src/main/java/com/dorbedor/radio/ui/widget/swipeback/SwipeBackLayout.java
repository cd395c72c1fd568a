/*
 * A ViewDragHelper does the gesture work: touch events are handed to it, and DragCallback decides
 * which drag it may capture, how far the content may move and where it settles. The content view
 * must be set with setContentView; until then, and while the gesture is off, touches take
 * FrameLayout's normal path. Each position change stores the content's left edge and its share of
 * the width, which the release and state callbacks read. Settling advances frame by frame in
 * computeScroll, and onLayout puts the content back at the stored left edge after a relayout.
 */
package com.dorbedor.radio.ui.widget.swipeback;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user swipe a screen's content away from a tracked edge. A drag that starts at the
 * edge moves the content view sideways; released beyond a third of the width (or flung outward)
 * it slides fully out, otherwise back. Listeners hear the drag state (0 idle, 1 dragging,
 * 2 settling) with the share of the width the content has moved, so a settle to idle at 1
 * means the content left the screen.
 */
public class SwipeBackLayout extends FrameLayout {

    /**
     * These are this class's own flag values; setEdgeTrackingEnabled maps them to ViewDragHelper's
     * edge flags.
     */
    public static final int EDGE_LEFT = 1;
    public static final int EDGE_RIGHT = 4;

    /**
     * Share of the width past which a release with no horizontal speed finishes: on 1000 px, more
     * than 300 px.
     */
    private static final float SCROLL_THRESHOLD = 0.3f;

    public interface SwipeListener {
        void onSwipeStateChanged(int state, float scrollPercent);

        void onEdgeTouch(int edgeFlag);

        void onSwipeEnd();
    }

    private final ViewDragHelper dragHelper;
    private final List<SwipeListener> listeners = new ArrayList<>();
    private View contentView;
    private boolean enableGesture = true;
    private int edgeFlags = EDGE_LEFT;
    /**
     * Edge of the current or last drag; it chooses the clamp direction and the release target.
     */
    private int trackingEdge;
    private float scrollPercent;
    /**
     * Last left edge of the content, kept so a layout pass does not snap a moved content back to
     * 0.
     */
    private int contentLeft;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        // Starts out tracking the left edge only.
        setEdgeTrackingEnabled(EDGE_LEFT);
    }

    public void setContentView(View view) {
        contentView = view;
    }

    public void setEnableGesture(boolean enable) {
        enableGesture = enable;
    }

    /**
     * @param edgeFlags EDGE_LEFT and/or EDGE_RIGHT; any other bits track no edge
     */
    public void setEdgeTrackingEnabled(int edgeFlags) {
        this.edgeFlags = edgeFlags;
        int helperEdges = 0;
        if ((edgeFlags & EDGE_LEFT) != 0) {
            helperEdges |= ViewDragHelper.EDGE_LEFT;
        }
        if ((edgeFlags & EDGE_RIGHT) != 0) {
            helperEdges |= ViewDragHelper.EDGE_RIGHT;
        }
        dragHelper.setEdgeTrackingEnabled(helperEdges);
    }

    public void addSwipeListener(SwipeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeSwipeListener(SwipeListener listener) {
        listeners.remove(listener);
    }

    /**
     * Slides the content out past the tracked edge, as a finished swipe does; the listeners see
     * the settle end at 100%.
     */
    public void scrollToFinishActivity() {
        if (contentView == null) {
            return;
        }
        // Left wins when both edges are tracked, and right is used when neither is; at 1000 px
        // wide the content slides to 1000, or to -1000 for the right edge.
        trackingEdge = (edgeFlags & EDGE_LEFT) != 0 ? EDGE_LEFT : EDGE_RIGHT;
        int width = contentView.getWidth();
        dragHelper.smoothSlideViewTo(contentView, trackingEdge == EDGE_LEFT ? width : -width, 0);
        // Invalidating starts the computeScroll loop that drives the slide.
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!enableGesture || contentView == null) {
            return super.onInterceptTouchEvent(event);
        }
        try {
            return dragHelper.shouldInterceptTouchEvent(event);
        } catch (ArrayIndexOutOfBoundsException e) {
            // ViewDragHelper can lose a pointer with several fingers down.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enableGesture || contentView == null) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        // Every event is consumed so the helper sees the whole gesture.
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (contentView != null && contentLeft != 0) {
            // offsetLeftAndRight takes a delta, so the gap between the stored left and the
            // laid-out left is applied.
            contentView.offsetLeftAndRight(contentLeft - contentView.getLeft());
        }
    }

    @Override
    public void computeScroll() {
        // continueSettling moves the view one step, and another frame is asked for while it
        // reports more to do.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            if (child != contentView) {
                return false;
            }
            // Capture needs the pointer to have started at an edge that is both touched and
            // enabled; the left edge is checked first.
            if (dragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId) && (edgeFlags & EDGE_LEFT) != 0) {
                trackingEdge = EDGE_LEFT;
            } else if (dragHelper.isEdgeTouched(ViewDragHelper.EDGE_RIGHT, pointerId) && (edgeFlags & EDGE_RIGHT) != 0) {
                trackingEdge = EDGE_RIGHT;
            } else {
                return false;
            }
            for (SwipeListener l : listeners) {
                l.onEdgeTouch(trackingEdge);
            }
            return true;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A non-zero range lets the helper treat horizontal moves as a drag of the content.
            return getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            if (trackingEdge == EDGE_LEFT) {
                // Left-edge drags stay within 0..width and right-edge drags within -width..0: at
                // 1000 px wide, a raw left of -50 gives 0 for the left edge.
                return Math.min(child.getWidth(), Math.max(left, 0));
            }
            return Math.min(0, Math.max(left, -child.getWidth()));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            contentLeft = left;
            // Share of the width moved, the same for both directions: a left of -250 on 1000 px
            // gives 0.25.
            scrollPercent = Math.abs((float) left / contentView.getWidth());
            invalidate();
            // onSwipeEnd is called whenever a position change reaches the full width, as a settle
            // to the far edge does.
            if (scrollPercent >= 1) {
                for (SwipeListener l : listeners) {
                    l.onSwipeEnd();
                }
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int width = releasedChild.getWidth();
            int target = 0;
            if (trackingEdge == EDGE_LEFT) {
                // A rightward speed finishes, any leftward speed returns, and only with no speed
                // does the distance decide.
                if (xvel > 0 || (xvel == 0 && scrollPercent > SCROLL_THRESHOLD)) {
                    target = width;
                }
            } else if (xvel < 0 || (xvel == 0 && scrollPercent > SCROLL_THRESHOLD)) {
                target = -width;
            }
            // The helper then moves the content to the target over the following computeScroll
            // calls.
            dragHelper.settleCapturedViewAt(target, 0);
            invalidate();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            for (SwipeListener l : listeners) {
                // scrollPercent is the value from the last position change; it is not recomputed
                // here.
                l.onSwipeStateChanged(state, scrollPercent);
            }
        }
    }
}
