/*
 * Draws the picture through drawMatrix, which applies baseMatrix (fit and centre the drawable in
 * the view) and then zoomMatrix (the user's pinches, drags and double taps). The gesture callbacks
 * only change zoomMatrix and then call applyMatrix. applyMatrix rebuilds drawMatrix, moves
 * zoomMatrix to pull the picture back into place, and stores the picture's screen bounds in rect.
 * canScrollHorizontally reads rect, so a pager such as ExtendedViewPager can ask whether a zoomed
 * picture still has room to move. A new size recomputes baseMatrix, and a new drawable also resets
 * the zoom.
 */
package com.dorbedor.radio.ui.widget.gestureimageview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView for a picture viewer: the picture fits the view, pinching zooms it (up to three
 * times), dragging moves a zoomed picture within its bounds, a double tap switches between fit and
 * double size, and a single tap counts as a click.
 */
public class TouchImageView extends ImageView {

    /**
     * Upper bound of zoomMatrix's scale; the lower bound is 1, so the picture never shrinks below
     * its fitted size.
     */
    private static final float MAX_SCALE = 3f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    private final Matrix baseMatrix = new Matrix();
    private final Matrix zoomMatrix = new Matrix();
    /**
     * Combination of base and zoom that is handed to setImageMatrix.
     */
    private final Matrix drawMatrix = new Matrix();
    /**
     * Screen bounds of the picture after the last applyMatrix, read by canScrollHorizontally.
     */
    private final RectF rect = new RectF();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The image matrix only takes effect with ScaleType.MATRIX.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float scale = getScale();
                // Clamps the step so the total zoom stays between 1 and MAX_SCALE: at scale 2.5, a
                // step of 1.5 is cut to 3/2.5 = 1.2.
                factor = Math.max(1f / scale, Math.min(MAX_SCALE / scale, factor));
                zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down lets GestureDetector report the scrolls and taps that
                // follow.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Scroll distances are the old position minus the new one, so they are negated;
                // applyMatrix then undoes any move past the edges, so a picture at fit size does
                // not move.
                zoomMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Any zoom above fit returns to fit; at fit, a double tap zooms to twice the size
                // around the tap point.
                if (getScale() > 1f) {
                    zoomMatrix.reset();
                } else {
                    zoomMatrix.postScale(DOUBLE_TAP_SCALE, DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                applyMatrix();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // ImageView's constructor can call setImageDrawable, for example from a src attribute,
        // before this class's fields are set, so zoomMatrix can still be null here.
        if (zoomMatrix == null) {
            return;
        }
        zoomMatrix.reset();
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    private void fitImage() {
        Drawable d = getDrawable();
        // Waits until there is both a drawable and a size; drawables without an intrinsic size,
        // such as plain colours, are never fitted.
        if (d == null || getWidth() == 0 || getHeight() == 0 || d.getIntrinsicWidth() <= 0) {
            return;
        }
        // CENTER keeps the aspect ratio, scales the whole picture to fit, and centres it.
        baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        applyMatrix();
    }

    private float getScale() {
        float[] values = new float[9];
        zoomMatrix.getValues(values);
        // Only the X scale is read; every zoom step here scales both axes equally.
        return values[Matrix.MSCALE_X];
    }

    /**
     * Keeps the zoomed picture over the view: centred where it is smaller, edge to edge where it
     * is larger.
     */
    private void applyMatrix() {
        Drawable d = getDrawable();
        if (d != null) {
            drawMatrix.set(baseMatrix);
            drawMatrix.postConcat(zoomMatrix);
            rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            drawMatrix.mapRect(rect);
            // Example: in a view 1000 wide, a picture mapped to 200..1400 is wider than the view
            // with its left edge inside, so it moves by -200 to 0..1200. A picture mapped to
            // 0..800 is narrower and moves by (1000-800)/2 = 100, which centres it.
            float dx = correction(rect.left, rect.right, getWidth());
            float dy = correction(rect.top, rect.bottom, getHeight());
            if (dx != 0 || dy != 0) {
                // The correction also goes into zoomMatrix, so the next gesture starts from the
                // corrected place.
                zoomMatrix.postTranslate(dx, dy);
                drawMatrix.postTranslate(dx, dy);
                rect.offset(dx, dy);
            }
        } else {
            drawMatrix.reset();
        }
        setImageMatrix(drawMatrix);
    }

    private static float correction(float start, float end, int size) {
        float length = end - start;
        if (length <= size) {
            return (size - length) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        if (getDrawable() == null) {
            return false;
        }
        // A negative direction asks whether picture lies past the left edge, a positive one past
        // the right edge. The half-pixel margin keeps rounding errors at an edge from counting as
        // room to scroll.
        return direction < 0 ? rect.left < -0.5f : rect.right > getWidth() + 0.5f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event, and returning true keeps the rest of the gesture coming
        // to this view.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }
}
