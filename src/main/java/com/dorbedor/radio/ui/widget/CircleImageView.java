/*
 * An image view that draws its picture as a center-cropped circle with an optional ring border, or
 * as a normal image view when circle mode is off. Every image setter turns the new picture into a
 * Bitmap. updateShader then wraps it in a clamped BitmapShader, derives both radii from the view
 * size and border width, and has updateShaderMatrix scale and center it. onSizeChanged and
 * setBorderWidth rerun that step, and calls that arrive during construction are deferred through
 * the ready and pendingSetup flags.
 */
package com.dorbedor.radio.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CircleImageView extends AppCompatImageView {

    /**
     * Only CENTER_CROP is accepted, because the shader matrix performs the center crop itself.
     */
    private static final ScaleType SCALE_TYPE = ScaleType.CENTER_CROP;

    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
    private static final int DEFAULT_BORDER_COLOR = 0;
    private static final int DEFAULT_BORDER_WIDTH = 0;
    private static final int DEFAULT_STROKE_WIDTH = 2;
    private final RectF imageBounds = new RectF();
    private final RectF viewBounds = new RectF();
    private final Matrix shaderMatrix = new Matrix();
    private final Paint imagePaint = new Paint();
    private final Paint borderPaint = new Paint();
    private float imageRadius;
    private float borderRadius;
    private int bitmapWidth;
    private int bitmapHeight;
    private BitmapShader shader;

    private int borderColor = DEFAULT_BORDER_COLOR;
    private int borderWidth = DEFAULT_BORDER_WIDTH;
    private Bitmap bitmap;
    private boolean circle = true;

    /**
     * ready stays false while the superclass constructor runs, so an image set from XML at that
     * time only marks pendingSetup; this class's field initializers for the bounds, matrix and
     * paints have not run yet.
     */
    private boolean ready;
    private boolean pendingSetup;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setScaleType(SCALE_TYPE);

        // From here on updateShader can run, and any setup requested during superclass
        // construction is carried out now.
        ready = true;

        if (pendingSetup) {
            updateShader();
            pendingSetup = false;
        }
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public ImageView.ScaleType getScaleType() {
        return SCALE_TYPE;
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        if (scaleType != SCALE_TYPE) {
            throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // In circle mode nothing is drawn without a drawable; otherwise the image circle is drawn
        // first and the border ring over it, both centered in the view.
        if (circle) {
            if (getDrawable() == null) {
                return;
            }

            canvas.drawCircle(getWidth() / 2, getHeight() / 2, imageRadius, imagePaint);
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, borderRadius, borderPaint);
        } else {
            super.onDraw(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The radii and the shader matrix depend on the view size, so they are recomputed on every
        // size change.
        updateShader();
    }

    public int getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(int borderColor) {
        // A new color changes no geometry, so only the paint is updated before the redraw.
        if (borderColor == this.borderColor) {
            return;
        }

        this.borderColor = borderColor;
        borderPaint.setColor(this.borderColor);
        invalidate();
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(int borderWidth) {
        if (borderWidth == this.borderWidth) {
            return;
        }

        this.borderWidth = borderWidth;
        updateShader();
    }

    public void reset() {
        // Resetting the paints also drops the shader, and with both radii at zero nothing shows
        // until the next updateShader call.
        imagePaint.reset();
        borderPaint.reset();
        imageRadius = 0;
        borderRadius = 0;
        invalidate();
    }

    public void setCircle(boolean circle) {
        this.circle = circle;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        bitmap = bm;
        updateShader();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        bitmap = toBitmap(drawable);
        updateShader();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        bitmap = toBitmap(getDrawable());
        updateShader();
    }

    /**
     * A ColorDrawable, or any drawable without intrinsic size, is rendered into a 2x2 bitmap. If allocation
     * fails, the OutOfMemoryError is swallowed and null is returned, and updateShader then leaves
     * the paints unchanged.
     */
    private Bitmap toBitmap(Drawable drawable) {
        Bitmap bitmap = null;
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else try {
            // Create Bitmap object out of the drawable
            Bitmap created;
            if (drawable instanceof ColorDrawable || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
                created = Bitmap.createBitmap(2, 2, BITMAP_CONFIG);
            } else {
                created = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), BITMAP_CONFIG);
            }
            Canvas canvas = new Canvas(created);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            bitmap = created;
        } catch (OutOfMemoryError e) {
        }

        return bitmap;
    }

    private void updateShader() {
        if (!ready) {
            pendingSetup = true;
            return;
        }

		if (bitmap != null) {
	        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

			imagePaint.setAntiAlias(true);
			imagePaint.setShader(shader);

			borderPaint.setStyle(Paint.Style.STROKE);
			borderPaint.setAntiAlias(true);
			borderPaint.setColor(borderColor);
			borderPaint.setStrokeWidth(borderWidth);

			bitmapHeight = bitmap.getHeight();
			bitmapWidth = bitmap.getWidth();

			viewBounds.set(0, 0, getWidth(), getHeight());
			// The stroke is centered on borderRadius. Example: a 100x100 view with borderWidth 4
			// gives borderRadius 48, so the stroke spans 46 to 50, and image bounds of 4 to 96, so
			// imageRadius is 46 and the image meets the ring's inner edge.
			borderRadius = Math.min((viewBounds.height() - borderWidth) / 2, (viewBounds.width() - borderWidth) / 2);
			imageBounds.set(borderWidth, borderWidth, viewBounds.width() - borderWidth, viewBounds.height() - borderWidth);
			imageRadius = Math.min(imageBounds.height() / 2, imageBounds.width() / 2);

			updateShaderMatrix();
			invalidate();
		}
    }

    /**
     * The bitmap is scaled by the factor that makes it cover imageBounds, and the overflowing axis
     * is centered; shader must already exist, which updateShader ensures.
     */
    private void updateShaderMatrix() {
        float scale;
        float dx = 0;
        float dy = 0;

        shaderMatrix.set(null);

		// Compares aspect ratios without dividing; it is true when the bitmap is relatively wider,
		// so height decides the scale. Example: a 200x100 bitmap in 92x92 bounds gives scale 0.92,
		// a scaled width of 184 and dx -46.
		if (bitmapWidth * imageBounds.height() > imageBounds.width() * bitmapHeight) {
        	scale = imageBounds.height() / bitmapHeight;
            dx = (imageBounds.width() - bitmapWidth * scale) * 0.5f;
        } else {
            scale = imageBounds.width() / bitmapWidth;
            dy = (imageBounds.height() - bitmapHeight * scale) * 0.5f;
        }

        shaderMatrix.setScale(scale, scale);
        // Offsets are rounded by adding 0.5 and truncating toward zero, then moved by the border
        // inset. For dx -46 and borderWidth 4 this gives -45 + 4 = -41.
        shaderMatrix.postTranslate((int) (dx + 0.5f) + borderWidth, (int) (dy + 0.5f) + borderWidth);

        shader.setLocalMatrix(shaderMatrix);
    }
}
