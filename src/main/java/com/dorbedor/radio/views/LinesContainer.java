package com.dorbedor.radio.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Draws the lines that join the gene labels, one label centre to the next in the given order,
 * under the labels. setLines also sizes the view to the area the labels take, so a wrap_content
 * parent grows to hold them all.
 */
public class LinesContainer extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int[] positions = new int[0];

    public LinesContainer(Context context) {
        this(context, null);
    }

    public LinesContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
        paint.setColor(0x66ffffff);
    }

    /**
     * @param positions  label centres as x/y pairs, in pixels
     * @param areaHeight height of the labels' area; it becomes the view's height
     * @param labelSize  a label's diameter; the width reaches half of it past the rightmost centre
     */
    public void setLines(int[] positions, int areaHeight, int labelSize) {
        this.positions = positions;
        int width = 0;
        for (int i = 0; i + 1 < positions.length; i += 2) {
            width = Math.max(width, positions[i] + labelSize / 2);
        }
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, areaHeight);
        } else {
            params.width = width;
            params.height = areaHeight;
        }
        setLayoutParams(params);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i + 3 < positions.length; i += 2) {
            canvas.drawLine(positions[i], positions[i + 1], positions[i + 2], positions[i + 3], paint);
        }
    }
}
