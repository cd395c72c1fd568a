/*
 * Lays out its children in a square sized by the width the parent offers.
 */
package com.dorbedor.radio.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareLayout extends RelativeLayout {
    public SquareLayout(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    public SquareLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLayout(final Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // getDefaultSize with a minimum of 0 returns the spec's size for EXACTLY and AT_MOST and 0
        // for UNSPECIFIED, so an offered width of 300 px gives 300 by 300. The height set just
        // below is replaced once super.onMeasure measures with the square spec.
        final int size = getDefaultSize(0, widthMeasureSpec);
        final int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(size, height);
        int childWidthSize = getMeasuredWidth();
        final int squareMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
        // 高度和宽度一样
        super.onMeasure(squareMeasureSpec, squareMeasureSpec);
    }

}
