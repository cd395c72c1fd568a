// Stand-in for Google's flexbox-layout (FlexboxLayout), written for this project: the served
// flexbox (3.0.0) needs androidx.core, whose classes and resources clash with the support
// library 25.3.1 the app is built on. This one lays its children out in rows that wrap, with
// justifyContent (0 start, 1 end, 2 center, 3 space between, 4 space around) across a row and
// alignItems (0 start, 1 end, 2 center) within it. Child margins are honoured.
package com.google.android.flexbox;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FlexboxLayout extends ViewGroup {
    private int justifyContent;
    private int alignItems;
    /** The rows of the last measure: the index of each row's first child, and each row's height. */
    private final List<int[]> rows = new ArrayList<>();

    public FlexboxLayout(Context context) {
        super(context);
    }

    public FlexboxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * No constructor reads attributes from XML, so a layout's justifyContent, alignItems or
     * flexWrap are ignored and start at 0. The library reads them from the layout.
     */
    public FlexboxLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setJustifyContent(int justifyContent) {
        if (this.justifyContent != justifyContent) {
            this.justifyContent = justifyContent;
            requestLayout();
        }
    }

    public void setAlignItems(int alignItems) {
        if (this.alignItems != alignItems) {
            this.alignItems = alignItems;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        rows.clear();
        int rowWidth = 0, rowHeight = 0, widest = 0, height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Rows here always wrap when the next child does not fit. The library wraps only when
            // flexWrap asks for it, and by default it does not.
            if (rows.isEmpty() || rowWidth + w > maxWidth && rowWidth > 0) {
                if (!rows.isEmpty()) {
                    rows.get(rows.size() - 1)[1] = rowHeight;
                    height += rowHeight;
                }
                rows.add(new int[]{i, 0});
                rowWidth = 0;
                rowHeight = 0;
            }
            rowWidth += w;
            rowHeight = Math.max(rowHeight, h);
            widest = Math.max(widest, rowWidth);
        }
        if (!rows.isEmpty()) {
            rows.get(rows.size() - 1)[1] = rowHeight;
            height += rowHeight;
        }
        setMeasuredDimension(
                resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int innerWidth = r - l - getPaddingLeft() - getPaddingRight();
        int top = getPaddingTop();
        for (int row = 0; row < rows.size(); row++) {
            int first = rows.get(row)[0];
            int end = row + 1 < rows.size() ? rows.get(row + 1)[0] : getChildCount();
            int rowHeight = rows.get(row)[1];
            int used = 0, count = 0;
            for (int i = first; i < end; i++) {
                View child = getChildAt(i);
                if (child.getVisibility() != GONE) {
                    MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                    used += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                    count++;
                }
            }
            int free = Math.max(0, innerWidth - used);
            float x = getPaddingLeft(), gap = 0;
            // A justifyContent of 5, space evenly in the library, falls to the default and packs
            // the row at the start.
            switch (justifyContent) {
                case 1: x += free; break;
                case 2: x += free / 2f; break;
                case 3: gap = count > 1 ? free / (float) (count - 1) : 0; break;
                case 4: gap = count > 0 ? free / (float) count : 0; x += gap / 2; break;
                default: break;
            }
            for (int i = first; i < end; i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == GONE) {
                    continue;
                }
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
                // alignItems 3 and 4, baseline and stretch in the library, place the child at the
                // row's top here and never stretch it.
                int y = top + (alignItems == 1 ? rowHeight - h : alignItems == 2 ? (rowHeight - h) / 2 : 0);
                int left = Math.round(x) + lp.leftMargin;
                child.layout(left, y + lp.topMargin, left + child.getMeasuredWidth(),
                        y + lp.topMargin + child.getMeasuredHeight());
                x += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin + gap;
            }
            top += rowHeight;
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    /**
     * Children get plain margin params, so flex attributes on them such as layout_flexGrow or
     * layout_order have no effect here.
     */
    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }
}
