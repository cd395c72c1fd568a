package com.dorbedor.radio.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

/**
 * Dim overlay of the guide screens with a clear circle that shows what the guide points at.
 * A radius of 0 leaves the whole view dimmed.
 */
public class GuideView extends View {

    private static final int DIM_COLOR = 0xb3000000;

    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Point center = new Point();
    private int radius;

    public GuideView(Context context) {
        this(context, null);
    }

    public GuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // The hole is cut with CLEAR, which needs a layer of its own to draw into.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void highlight(Point point, int radius) {
        center.set(point.x, point.y);
        this.radius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(DIM_COLOR);
        if (radius > 0) {
            canvas.drawCircle(center.x, center.y, radius, clearPaint);
        }
    }
}
