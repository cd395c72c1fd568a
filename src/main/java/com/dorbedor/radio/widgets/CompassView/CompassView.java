/*
 * Draws a ring-shaped progress indicator. A stroked arc whose sweep grows with the percentage is
 * painted into an offscreen bitmap, cut to the shape of a background image with a DST_IN mask, and
 * copied to the view's canvas. setPercentage stores a clamped value and asks for a redraw. onDraw
 * compares that value with the last drawn one to decide whether to wipe the bitmap or paint over
 * it. onSizeChanged must run before onDraw, because it builds the bitmaps, canvas and arc bounds.
 */
package com.dorbedor.radio.widgets.CompassView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dorbedor.radio.R;

public class CompassView extends View {
    /**
     * True once the offscreen bitmap has been filled with the background colour since its last
     * wipe; onDraw fills it only while this is false.
     */
    private boolean needsClear = false;
    private float percentage = 0;
    /**
     * Value used by the last onDraw. A new value at or below it forces a full wipe, since a
     * shorter arc drawn on top cannot erase a longer one.
     */
    private float previousPercentage = 0;
    private Bitmap percentBackground = BitmapFactory.decodeResource(getResources(), R.drawable.bg_percent);

    private RectF arcBounds;

    private Bitmap scaledBackground;
    private Canvas offscreenCanvas;
    private Bitmap offscreenBitmap;

    private Paint arcPaint;
    private Paint clearPaint;
    private Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint drawPaint;

    public CompassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setColor(-1);
        arcPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));

        clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        drawPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec twice makes the view square.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec); // Use the width spec for both sides
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        offscreenBitmap = Bitmap.createBitmap(w, h,
            Bitmap.Config.ARGB_4444);
        offscreenCanvas = new Canvas(offscreenBitmap);

        // The stroke is centred on the bounds and is twice the inset wide, so for w = h = 200 the
        // inset is 30 and the ring covers 0 to 60 px in from each edge.
        float distance = 0.15f * Math.min(w, h); // Inset of the arc from the edges
        arcBounds = new RectF(1 * distance, 1 * distance,
                w - distance, h - distance);
        arcPaint.setStrokeWidth(distance * 2);

        scaledBackground = Bitmap.createScaledBitmap(percentBackground, w, h,
            true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (percentage <= previousPercentage) {
            // CLEAR with a bitmap scaled to the full view zeroes every offscreen pixel.
            offscreenCanvas.drawBitmap(scaledBackground, 0, 0, clearPaint);
            needsClear = false;
        }
        if (!needsClear) {
            offscreenCanvas.drawColor(getResources().getColor(R.color.clear_cache_compass_bg));
            needsClear = true;
        }
        // The sweep is 3.6 degrees per unit, starting just left of 12 o'clock, so 50 sweeps 179
        // degrees and 100 sweeps 359.
        offscreenCanvas.drawArc(arcBounds, -91.8f, 3.6f * percentage - 1, false, arcPaint);
        // DST_IN keeps the arc and fill only where the background image is opaque.
        offscreenCanvas.drawBitmap(scaledBackground, 0, 0, maskPaint);
        canvas.drawBitmap(offscreenBitmap, 0, 0, drawPaint);
        previousPercentage = percentage;
    }

    private float clampPercentage(float percentage) {
        // Values below 0.005, negatives included, pass unchanged; anything else is raised to at
        // least 1, so 0.3 becomes 1 and 42 stays 42.
        return (percentage < 0.005) ? percentage : Math.max(percentage, 1);
    }

    public void setPercentage(float percentage) {
        this.percentage = clampPercentage(percentage);
        // Only changes larger than 0.5 from the last drawn value trigger a redraw.
        if (Math.abs(this.percentage - this.previousPercentage) > 0.5)
            invalidate();
    }

}
