/*
 * Measures and places the children in two passes that use the same row-break rule. onMeasure walks
 * the visible children to total the row heights and, when the width is unbounded, to find the
 * widest row. onLayout walks them again over the width it is actually given and positions each
 * row. Children marked GONE are skipped in both passes and take no space. Each of the three
 * setters requests a new layout, so a change shows on the next pass.
 */
package com.dorbedor.radio.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out in rows, left to right, starting a new row when the next child does not
 * fit. cellWidth is the gap between children of a row and cellHeight the gap between rows. With
 * auto padding (the default) the space left over in a full row is shared out between its gaps,
 * so full rows line up on both edges; the last row keeps plain gaps.
 */
public class LineWrapLayout extends ViewGroup {

    /**
     * Horizontal gap in pixels between neighbouring children of a row; it also counts when
     * checking whether the next child still fits.
     */
    private int cellWidth;
    /**
     * Vertical gap in pixels between rows; nothing is added after the last row.
     */
    private int cellHeight;
    /**
     * When true, onLayout spreads the leftover width of each row except the last over that row's
     * gaps.
     */
    private boolean paddingAuto = true;

    public LineWrapLayout(Context context) {
        super(context);
    }

    public LineWrapLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineWrapLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCellWidth(int cellWidth) {
        this.cellWidth = cellWidth;
        requestLayout();
    }

    public void setCellHeight(int cellHeight) {
        this.cellHeight = cellHeight;
        requestLayout();
    }

    public void shouldPaddingAuto(boolean paddingAuto) {
        this.paddingAuto = paddingAuto;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // An UNSPECIFIED width means no limit, so rows never break and the measured width comes
        // from the widest row instead of from the spec.
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        // Width inside the padding that a row's children and gaps must fit into.
        int available = widthSize - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int rowHeight = 0;
        int height = 0;
        int widest = 0;
        boolean rowHasChild = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // A child that would overflow starts a new row only if the current row already holds
            // one, so a child wider than the available width sits alone on its row. Example: with
            // available 300 and cellWidth 10, a row ending at x=250 and a next child of width 60
            // gives 250+10+60=320>300, so the child wraps.
            if (rowHasChild && !unbounded && x + cellWidth + w > available) {
                // Closes the row by adding its tallest child plus the row gap to the height.
                height += rowHeight + cellHeight;
                x = 0;
                rowHeight = 0;
                rowHasChild = false;
            }
            x += (rowHasChild ? cellWidth : 0) + w;
            rowHeight = Math.max(rowHeight, h);
            widest = Math.max(widest, x);
            rowHasChild = true;
        }
        // The last row adds no trailing gap; with no visible children rowHeight is 0, so only the
        // padding remains.
        height += rowHeight;
        // resolveSize then caps this under AT_MOST or replaces it under EXACTLY.
        int width = unbounded ? widest + getPaddingLeft() + getPaddingRight() : widthSize;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Under an UNSPECIFIED measure the parent normally gives the widest row, and that whole
        // row then fits here on one line.
        int available = r - l - getPaddingLeft() - getPaddingRight();
        int top = getPaddingTop();
        int i = 0;
        int count = getChildCount();
        while (i < count) {
            // Collect one row: the children from i up to end (exclusive).
            int end = i;
            int used = 0;
            int rowHeight = 0;
            int inRow = 0;
            // GONE children are counted into end, so they fall inside this row's index range but
            // use no width.
            while (end < count) {
                View child = getChildAt(end);
                if (child.getVisibility() == GONE) {
                    end++;
                    continue;
                }
                int w = child.getMeasuredWidth();
                // Same break rule as onMeasure, so a child too wide for any row still stands
                // alone.
                if (inRow > 0 && used + cellWidth + w > available) {
                    break;
                }
                used += (inRow > 0 ? cellWidth : 0) + w;
                rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
                inRow++;
                end++;
            }
            // The row is the last once end reaches count, including when only GONE children follow
            // it.
            boolean lastRow = end >= count;
            // Example: available 300 and three children using 250 (including two gaps of 10) give
            // extraGap = 50/2 = 25, so each gap becomes 35 and the last child ends on the right
            // edge. A row with one child gets 0, which also avoids dividing by inRow-1 = 0.
            float extraGap = (paddingAuto && !lastRow && inRow > 1) ? (available - used) / (float) (inRow - 1) : 0;
            float x = getPaddingLeft();
            for (int j = i; j < end; j++) {
                View child = getChildAt(j);
                if (child.getVisibility() == GONE) {
                    continue;
                }
                // x stays a float so fractional extra gaps add up without drift; each left edge is
                // rounded on its own.
                int left = Math.round(x);
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
                x += child.getMeasuredWidth() + cellWidth + extraGap;
            }
            // The next row starts below this row's tallest child plus the row gap.
            top += rowHeight + cellHeight;
            i = end;
        }
    }
}
