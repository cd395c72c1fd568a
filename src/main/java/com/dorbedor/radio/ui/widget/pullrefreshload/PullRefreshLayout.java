/*
 * Holds one child whose downward shift is kept in currentOffset. onInterceptTouchEvent claims a
 * downward drag only while the child cannot scroll up and no refresh runs, and onTouchEvent then
 * turns finger travel into an offset. Every offset change goes through setOffset, which moves the
 * child and the drawable by the same delta so they stay in step. animateOffsetTo reaches a target
 * by feeding setOffset from a ValueAnimator, and onLayout places the child at currentOffset again
 * so a relayout keeps the pulled position. dispatchDraw paints the drawable only while the offset
 * is positive, clipped to the strip above the child.
 */
package com.dorbedor.radio.ui.widget.pullrefreshload;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

/**
 * Pull-down-to-refresh container for one scrolling child (a RecyclerView or a list). When the
 * child is at its top, a downward drag moves it down by half the finger distance and feeds the
 * refresh drawable, which is drawn in the uncovered space above it. Releasing beyond the refresh
 * distance keeps the child there and calls OnRefreshListener.onRefresh; setRefreshing(false)
 * slides it back.
 */
public class PullRefreshLayout extends ViewGroup {

    public interface OnRefreshListener {
        void onRefresh();
    }

    /**
     * The offset is half the finger travel past the start point: 100 px of travel gives 50 px.
     */
    private static final float DRAG_RATE = 0.5f;
    /**
     * Both sizes are in dp and the constructor scales them by density; at density 2 the pull stops
     * at 280 px and a refresh needs 164 px.
     */
    private static final int MAX_DRAG_DP = 140;
    private static final int REFRESH_DP = 82;
    private static final int ANIMATION_MS = 300;

    private View target;
    private RefreshDrawable refreshDrawable;
    private OnRefreshListener listener;

    private final int touchSlop;
    private final int maxDragDistance;
    private final int refreshDistance;

    /**
     * Downward shift of the child in pixels, 0 at rest; setOffset keeps the child and the drawable
     * moved by exactly this amount.
     */
    private int currentOffset;
    private boolean refreshing;
    private boolean beingDragged;
    /**
     * Y of the down event, moved forward by the touch slop once a drag starts, so the offset grows
     * from zero instead of jumping by the slop.
     */
    private float initialY;
    /**
     * -1 means no pointer is tracked.
     */
    private int activePointerId = -1;
    private ValueAnimator offsetAnimator;

    public PullRefreshLayout(Context context) {
        this(context, null);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        maxDragDistance = (int) (MAX_DRAG_DP * density);
        refreshDistance = (int) (REFRESH_DP * density);
        // ViewGroups set the no-draw flag by default; clearing it lets this view take part in
        // drawing.
        setWillNotDraw(false);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshDrawable(RefreshDrawable drawable) {
        // Detaching the old drawable stops its invalidations from reaching this view.
        if (refreshDrawable != null) {
            refreshDrawable.setCallback(null);
        }
        refreshDrawable = drawable;
        if (drawable != null) {
            drawable.setCallback(this);
            // The bounds cover the whole layout; onLayout updates them on each layout pass.
            drawable.setBounds(0, 0, getWidth(), getHeight());
            // A new drawable starts from zero, so it is brought to the current offset.
            drawable.offsetTopAndBottom(currentOffset);
        }
        invalidate();
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * true shows the refreshing state without calling the listener; false ends a refresh and
     * slides the content back.
     */
    public void setRefreshing(boolean refreshing) {
        // A repeated value does nothing, so the drawable and the animation are not restarted.
        if (this.refreshing == refreshing) {
            return;
        }
        this.refreshing = refreshing;
        if (refreshing) {
            if (refreshDrawable != null) {
                refreshDrawable.start();
            }
            // Animating to the refresh distance also pulls the content up to it when it was
            // released further down, up to maxDragDistance.
            animateOffsetTo(refreshDistance);
        } else {
            if (refreshDrawable != null) {
                refreshDrawable.stop();
            }
            animateOffsetTo(0);
        }
    }

    /**
     * Only the first child is used and it is cached; later children are never measured or laid out
     * here.
     */
    private View getTarget() {
        if (target == null && getChildCount() > 0) {
            target = getChildAt(0);
        }
        return target;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View child = getTarget();
        if (child == null) {
            return;
        }
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        // The child gets exactly the padded area of this layout.
        child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View child = getTarget();
        if (child == null) {
            return;
        }
        int left = getPaddingLeft();
        // Adding currentOffset keeps the pull across relayouts, since offsetTopAndBottom moves
        // only the current frame of the child.
        int top = getPaddingTop() + currentOffset;
        child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        if (refreshDrawable != null) {
            refreshDrawable.setBounds(0, 0, r - l, b - t);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (refreshDrawable != null && currentOffset > 0) {
            int save = canvas.save();
            // Clips to the strip above the child's top edge: 60 px pulled with 8 px top padding
            // shows 68 px of the drawable.
            canvas.clipRect(0, 0, getWidth(), currentOffset + getPaddingTop());
            refreshDrawable.draw(canvas);
            canvas.restoreToCount(save);
        }
        // Children are drawn after the drawable, so they cover it wherever they overlap.
        super.dispatchDraw(canvas);
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Accepting the drawable lets its scheduled animation frames run on this view.
        return who == refreshDrawable || super.verifyDrawable(who);
    }

    @Override
    public void invalidateDrawable(Drawable drawable) {
        // The drawable is not a background, so its change repaints the whole view.
        if (drawable == refreshDrawable) {
            invalidate();
        } else {
            super.invalidateDrawable(drawable);
        }
    }

    private boolean canChildScrollUp() {
        View child = getTarget();
        // A direction of -1 asks whether the child can still scroll toward its top; if it can, the
        // drag belongs to the child.
        return child != null && ViewCompat.canScrollVertically(child, -1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While refreshing, or while the child can scroll up, every event goes on to the child.
        if (!isEnabled() || refreshing || canChildScrollUp()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = ev.getPointerId(0);
                initialY = ev.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int index = ev.findPointerIndex(activePointerId);
                if (index < 0) {
                    return false;
                }
                // Only downward travel past the slop starts a drag; upward or small motion leaves
                // the child in charge.
                if (ev.getY(index) - initialY > touchSlop) {
                    initialY += touchSlop;
                    beingDragged = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                activePointerId = -1;
                break;
        }
        // Returning true takes over the rest of the gesture, whose later events arrive in
        // onTouchEvent.
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!beingDragged) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {
                int index = ev.findPointerIndex(activePointerId);
                if (index < 0) {
                    return false;
                }
                // Travel past the start, halved and clamped to 0..maxDragDistance; at density 2,
                // 400 px of travel gives 200, and 700 px gives the cap of 280.
                int offset = (int) Math.min(maxDragDistance, Math.max(0, (ev.getY(index) - initialY) * DRAG_RATE));
                if (refreshDrawable != null) {
                    // The percent reaches 1 at the refresh distance and stays there beyond it: 82
                    // px of 164 gives 0.5.
                    refreshDrawable.setPercent(Math.min(1f, offset / (float) refreshDistance));
                }
                setOffset(offset);
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                activePointerId = -1;
                // A cancel never starts a refresh, even when pulled past the refresh distance.
                if (currentOffset >= refreshDistance && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    // setRefreshing runs before the listener, so the listener already sees
                    // isRefreshing true and the drawable started.
                    setRefreshing(true);
                    if (listener != null) {
                        listener.onRefresh();
                    }
                } else {
                    animateOffsetTo(0);
                }
                return true;
        }
        // Other actions of a claimed drag, such as extra fingers, are consumed without effect.
        return true;
    }

    private void setOffset(int offset) {
        // offsetTopAndBottom moves by a delta, so only the change is applied; an equal value
        // returns early.
        int delta = offset - currentOffset;
        if (delta == 0) {
            return;
        }
        currentOffset = offset;
        View child = getTarget();
        if (child != null) {
            child.offsetTopAndBottom(delta);
        }
        if (refreshDrawable != null) {
            refreshDrawable.offsetTopAndBottom(delta);
        }
        invalidate();
    }

    private void animateOffsetTo(int offset) {
        // Cancelling the running animation first keeps two animators from setting the offset at
        // once.
        if (offsetAnimator != null) {
            offsetAnimator.cancel();
        }
        // Starting from currentOffset lets the slide continue from wherever the drag or a previous
        // animation left the child.
        offsetAnimator = ValueAnimator.ofInt(currentOffset, offset);
        offsetAnimator.setDuration(ANIMATION_MS);
        offsetAnimator.setInterpolator(new DecelerateInterpolator());
        offsetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        offsetAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The animator and the drawable are stopped so neither keeps running after the view leaves
        // the window.
        if (offsetAnimator != null) {
            offsetAnimator.cancel();
        }
        if (refreshDrawable != null) {
            refreshDrawable.stop();
        }
        super.onDetachedFromWindow();
    }
}
