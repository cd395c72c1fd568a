/*
 * setViewPager registers a page listener that stores the selected position in current and redraws.
 * onDraw asks getPageCount and getCurrentPage, both overridable, so a subclass can map pager
 * positions, and draws one circle per page, filling the circle whose index equals the mapped page.
 */
package com.dorbedor.radio.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots under a ViewPager, one per page, centred, with the current page's dot filled.
 * The dot radius follows the view's height; setCircleSpace sets the gap between dots.
 */
public class CustomCirclePageIndicator extends View {

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private int circleSpace;
    private int current;

    /**
     * Kept in a field so the same instance can be removed when another pager is attached.
     */
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            current = position;
            invalidate();
        }
    };

    public CustomCirclePageIndicator(Context context) {
        this(context, null);
    }

    public CustomCirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The default gap is 8dp in pixels; at density 2 that is 16 px.
        circleSpace = (int) (8 * context.getResources().getDisplayMetrics().density);
        // Opaque white for the current dot; the other dots use the same white at about half alpha.
        fillPaint.setColor(0xffffffff);
        fillPaint.setStyle(Paint.Style.FILL);
        emptyPaint.setColor(0x80ffffff);
        emptyPaint.setStyle(Paint.Style.FILL);
    }

    public void setCircleSpace(int circleSpace) {
        this.circleSpace = circleSpace;
        invalidate();
    }

    public void setViewPager(ViewPager viewPager) {
        // Detaching from the old pager stops its page changes from moving these dots.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageListener);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(pageListener);
        // onPageSelected fires only on later changes, so the current item is read once here.
        current = viewPager.getCurrentItem();
        invalidate();
    }

    protected int getPageCount() {
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        // No pager or no adapter gives 0, and onDraw then draws nothing.
        return adapter == null ? 0 : adapter.getCount();
    }

    protected int getCurrentPage(int pagerPosition) {
        // Identity mapping here; a subclass can return a different index for a pager position.
        return pagerPosition;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        float radius = (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // A view with no room inside its padding falls back to a 3dp radius.
        if (radius <= 0) {
            radius = 3 * getResources().getDisplayMetrics().density;
        }
        float step = radius * 2 + circleSpace;
        // For 3 dots, radius 4 and gap 8: total is 24 + 16 = 40; on a 100 px width x starts at 34,
        // so centres are 34, 50 and 66.
        float total = count * radius * 2 + (count - 1) * circleSpace;
        float x = (getWidth() - total) / 2f + radius;
        float y = getHeight() / 2f;
        int selected = getCurrentPage(current);
        for (int i = 0; i < count; i++) {
            // If selected is outside 0 to count - 1, every dot is drawn empty.
            canvas.drawCircle(x + i * step, y, radius, i == selected ? fillPaint : emptyPaint);
        }
    }
}
