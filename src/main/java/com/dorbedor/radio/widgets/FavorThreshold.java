/*
 * Lets the user drag a round thumb along a row of five text labels and snaps it to the chosen one.
 * onFinishInflate finds the views and sizes everything from the screen width. While the thumb
 * moves, ThresholdDragCallback keeps it on one horizontal line and enlarges the label under it. On
 * release, setCurrent slides the thumb to that slice's centre, swaps its artwork and reports the
 * index. computeScroll keeps the slide running frame by frame, and onLayout re-places the thumb at
 * thumbLeft so a layout pass never undoes a drag.
 */
package com.dorbedor.radio.widgets;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorbedor.radio.DorbedorApplication;
import com.dorbedor.radio.R;
import com.dorbedor.radio.models.utils.DensityUtils;
import android.support.v4.widget.ViewDragHelper;

public class FavorThreshold extends FrameLayout {

    private ViewDragHelper dragHelper;
    private boolean dragging = false;
    private FrameLayout dragBg;
    private ImageView dragIcon;
    /**
     * Labels in left-to-right order; index i is the value reported through the callback, so the
     * array length and sliceCount must stay equal.
     */
    private TextView[] slices = new TextView[5];
    private int sliceCount = 5;
    private int sliceWidth = 0;
    private float scrollOffset = 0;
    private int thumbRadius = 0;
    private int startPadding = 0;
    private int maxX = 0;
    /**
     * Left edge used when laying out the thumb; the drag callbacks copy it from dragBg so later
     * layout passes keep the dragged place.
     */
    private int thumbLeft = 0;
    private int thumbTop = 0;
    private int initialX = 0;
    private ProgressChangeCallback progressCallback;
    private int thumbSize = 80;
    private float minTextSize = 12;
    private float maxTextSize = 20;
    /**
     * Selected slice index, updated live while dragging and committed by setCurrent.
     */
    private int current = 0;

    public FavorThreshold(Context context) {
        super(context);
    }

    public FavorThreshold(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        // Runs before dragHelper is created, which is why computeScroll checks it for null.
        computeScroll();
        dragBg = (FrameLayout) findViewById(R.id.drag_bg);
        dragIcon = (ImageView) findViewById(R.id.drag_icon);
        slices[0] = (TextView) findViewById(R.id.slice_0);
        slices[1] = (TextView) findViewById(R.id.slice_1);
        slices[2] = (TextView) findViewById(R.id.slice_2);
        slices[3] = (TextView) findViewById(R.id.slice_3);
        slices[4] = (TextView) findViewById(R.id.slice_4);
        int _thumbSize = DensityUtils.dpToPx(DorbedorApplication.getAppContext(), 80);
        // Thumb is the smaller of 80 dp and one fifth of the screen minus 32 dp; on a 1080 px
        // screen where 32 dp is 96 px and 80 dp is 240 px, (1080 - 96) / 5 = 196 wins, so the
        // background is shrunk to 196 x 196.
        thumbSize = Math.min((DorbedorApplication.screenWidth - DensityUtils.dpToPx(DorbedorApplication.getAppContext(), 32)) / sliceCount, _thumbSize);
        if (thumbSize != _thumbSize) {
            dragBg.getLayoutParams().width = thumbSize;
            dragBg.getLayoutParams().height = thumbSize;
        }
        thumbRadius = thumbSize / 2;
        startPadding = DensityUtils.dpToPx(getContext(), 16);
        maxX = DorbedorApplication.screenWidth - thumbSize - startPadding;
        // Vertical position is half of (120 dp + 30 dp - thumbSize), held for every drag step by
        // clampViewPositionVertical.
        thumbTop = (DensityUtils.dpToPx(DorbedorApplication.getAppContext(), 120) - thumbSize + DensityUtils.dpToPx(DorbedorApplication.getAppContext(), 30)) / 2;
        sliceWidth = (DorbedorApplication.screenWidth - startPadding * 2) / sliceCount;
        initialX = maxX;
        dragHelper = ViewDragHelper.create(this, new ThresholdDragCallback());
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Re-places the thumb after the normal layout, which would otherwise put it back at its
        // inflated position.
        dragBg.layout(thumbLeft, thumbTop, thumbLeft + thumbRadius * 2, thumbTop + dragBg.getHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept = false;
        try {
            // An ArrayIndexOutOfBoundsException from the helper is swallowed and the event is left
            // to the children.
            intercept = dragHelper.shouldInterceptTouchEvent(ev);
        } catch (ArrayIndexOutOfBoundsException e) {
            // ignored
        }
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Returning true keeps this view receiving the rest of the gesture, so the helper sees
        // every move and the release.
        return true;
    }

    @Override
    public void computeScroll() {
        // Each frame advances the settle started by smoothSlideViewTo and schedules another frame
        // until the settle reports done.
        if (dragHelper != null && dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * Dims every label to minTextSize, then paints label i in the app colour at the given size; an
     * i at or past the array length leaves all labels untouched.
     */
    private void highlightSlice(int i, float size) {
        if (i < slices.length) {
            for (int j = 0; j < slices.length; j++) {
                slices[j].setTextColor(Color.parseColor("#78ffffff"));
                slices[j].setTextSize(TypedValue.COMPLEX_UNIT_SP, minTextSize);
            }
            slices[i].setTextColor(getResources().getColor(R.color.dorbedor));
            slices[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
    }

    public void setProgressChangeCallback(ProgressChangeCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    private class ThresholdDragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            dragging = child == dragBg;
            // onCaptured fires for any child tried, with the value held before this drag.
            if (progressCallback != null) {
                progressCallback.onCaptured(current);
            }
            return dragging;
        }

        @Override
        public void onViewDragStateChanged(int state) {
            super.onViewDragStateChanged(state);
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            if (left < startPadding) {
                left = startPadding;
            }
            if (left > maxX) {
                left = maxX;
            }
            return left;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return thumbTop;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return 100;
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return 0;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            super.onViewPositionChanged(changedView, left, top, dx, dy);
            thumbLeft = dragBg.getLeft();
            if (dragging) {
                // positions in half-slice units; the text size shrinks with the distance from the slice centre
                float slice = (float) (thumbLeft - startPadding + thumbRadius) * 2 / sliceWidth;
                int _slice = (thumbLeft - startPadding + thumbRadius) * 2 / sliceWidth;
                float y = maxTextSize
                        - Math.abs((_slice | 1) - slice) * (maxTextSize - minTextSize);
                current = _slice / 2;
                highlightSlice(current, y);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            thumbLeft = dragBg.getLeft();
            setCurrent(current);
            dragging = false;
        }

    }

    /**
     * Needs inflation done, since it uses dragHelper and the views. The target left is the slice
     * centre minus the radius: with the numbers above, value 2 gives 48 + 392 + 98 - 98 = 440.
     * Value 0 gets the off artwork and any other value the on artwork.
     */
    public void setCurrent(int c) {
        current = c;
        highlightSlice(current, maxTextSize);
        dragHelper.smoothSlideViewTo(dragBg, startPadding + current * sliceWidth + sliceWidth / 2 - thumbRadius, thumbTop);
        ViewCompat.postInvalidateOnAnimation(this);
        if (current == 0) {
            dragIcon.setImageResource(R.drawable.ic_colud_down_blur);
            dragBg.setBackgroundResource(R.drawable.bg_time_down_drag_off);
        } else {
            dragIcon.setImageResource(R.drawable.ic_colud_down_normal);
            dragBg.setBackgroundResource(R.drawable.bg_time_down_drag_on);
        }
        if (progressCallback != null) {
            progressCallback.onValueChanged(current);
        }
    }

    /**
     * onCaptured comes on each capture attempt with the value from before the drag; onValueChanged
     * comes from every setCurrent, whether on release or when called directly.
     */
    public interface ProgressChangeCallback {

        void onCaptured(int currentValue);

        void onValueChanged(int current);

    }

}
