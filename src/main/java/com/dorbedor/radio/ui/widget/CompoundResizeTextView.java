/*
 * A text view that resizes each compound drawable to sizes read from XML. When its gravity is
 * exactly centered and its width is not wrap_content, it also shifts the left and right drawables
 * so that drawables and text sit together in the middle. setText queues a one-shot pre-draw pass
 * that measures the space left beside the text into freeWidth and reapplies the current drawables,
 * so setCompoundDrawables recomputes the offsets with the real width.
 */
package com.dorbedor.radio.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.dorbedor.radio.R;

/**
 * TextView with asymmetric compound drawables class. Allow to setup drawable sizes for drawables start, top, end and bottom separately. Also allow to
 * define drawable's tint color.
 * <p/>
 * Tint color will be applied for non-zero color only.
 * Drawable dimensions will be applied for non-zero dimensions only.
 */
public class CompoundResizeTextView extends AppCompatTextView {

    /**
     * A side's size is applied only when both its width and its height are nonzero; otherwise that
     * drawable keeps the bounds it was given.
     */
    private int leftDrawableWidth;
    private int leftDrawableHeight;

    private int rightDrawableWidth;
    private int rightDrawableHeight;

    private int topDrawableWidth;
    private int topDrawableHeight;

    private int bottomDrawableWidth;
    private int bottomDrawableHeight;

    /**
     * Zero means no tint is applied.
     */
    private int tintColor;

    /**
     * The view width minus the measured text width, in pixels, set by the pre-draw pass in
     * setText; it stays zero until then.
     */
    private int freeWidth;
    private int freeHeight;

    public CompoundResizeTextView(Context context) {
        super(context);

        // Read attributes
        readAttributes(context, null);
    }

    public CompoundResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Read attributes
        readAttributes(context, attrs);
    }

    public CompoundResizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Read attributes
        readAttributes(context, attrs);
    }

    /**
     * Read all defined attrs
     */
    private void readAttributes(Context context, AttributeSet attrs) {

        // Read attributes
        if (attrs != null) {
            // Attributes are read by index into R.styleable.CompoundResizeTextView: 0 and 1 are
            // the left width and height, 2 and 3 the right, 4 and 5 the top, 6 and 7 the bottom,
            // and 8 the tint. Missing attributes leave their fields at zero, and the TypedArray is
            // recycled after reading.
            final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CompoundResizeTextView);

            // Read drawables width and height
            if (a.hasValue(0)) {
                leftDrawableWidth = a.getDimensionPixelSize(0, 0);
            }
            if (a.hasValue(1)) {
                leftDrawableHeight = a.getDimensionPixelSize(1, 0);
            }

            if (a.hasValue(2)) {
                rightDrawableWidth = a.getDimensionPixelSize(2, 0);
            }
            if (a.hasValue(3)) {
                rightDrawableHeight = a.getDimensionPixelSize(3, 0);
            }

            if (a.hasValue(4)) {
                topDrawableWidth = a.getDimensionPixelSize(4, 0);
            }
            if (a.hasValue(5)) {
                topDrawableHeight = a.getDimensionPixelSize(5, 0);
            }

            if (a.hasValue(6)) {
                bottomDrawableWidth = a.getDimensionPixelSize(6, 0);
            }
            if (a.hasValue(7)) {
                bottomDrawableHeight = a.getDimensionPixelSize(7, 0);
            }

            // Apply tint color for all drawables
            if (a.hasValue(8)) {
                tintColor = a.getColor(8, 0);
            }

            a.recycle();
        }
    }

    /**
     * Override default setCompoundDrawables method to allow resize drawables
     *
     * @param left - Left {@link Drawable} object.
     * @param top - Top {@link Drawable} object.
     * @param right - Right {@link Drawable} object.
     * @param bottom - Bottom {@link Drawable} object.
     */
    @Override
    public void setCompoundDrawables(final Drawable left, final Drawable top, final Drawable right, final Drawable bottom) {

        // Prepare left
        int layoutWidth;
        // Without layout params the width counts as wrap_content, which turns the centering
        // offsets off.
        if (getLayoutParams() != null) {
            layoutWidth = getLayoutParams().width;
        } else {
            layoutWidth = LayoutParams.WRAP_CONTENT;
        }
        if (left != null) {
            if (leftDrawableHeight != 0 && leftDrawableWidth != 0) {
                if (tintColor != 0) {
                    final Drawable wrapDrawable = DrawableCompat.wrap(left);
                    DrawableCompat.setTint(wrapDrawable, tintColor);
                }
                // The offset pushes the left drawable right by half the slack. Example: freeWidth
                // 200, padding 10, left width 24 and no right drawable give (200 - 10 - 24) / 2 =
                // 83; with a right drawable 24 wide, both paddings and both widths are subtracted,
                // giving (200 - 20 - 48) / 2 = 66.
                int offset;
                if (right != null) {
                    if (layoutWidth == LayoutParams.WRAP_CONTENT) {
                        offset = 0;
                    } else if (rightDrawableWidth == 0) {
                        // A right drawable without a configured size is counted at its intrinsic
                        // width.
                        offset = (freeWidth - (getCompoundDrawablePadding() * 2) - leftDrawableWidth - right.getIntrinsicWidth()) / 2;
                    } else {
                        offset = (freeWidth - (getCompoundDrawablePadding() * 2) - leftDrawableWidth - rightDrawableWidth) / 2;
                    }
                } else {
                    if (layoutWidth == LayoutParams.WRAP_CONTENT) {
                        offset = 0;
                    } else {
                        offset = (freeWidth - getCompoundDrawablePadding() - leftDrawableWidth) / 2;
                    }
                }
                left.setBounds(offset, 0, (leftDrawableWidth + offset), leftDrawableHeight);
            }
        }

        // Prepare right
        if (right != null) {
            if (rightDrawableWidth != 0 && rightDrawableHeight != 0) {
                if (tintColor != 0) {
                    final Drawable wrapDrawable = DrawableCompat.wrap(right);
                    DrawableCompat.setTint(wrapDrawable, tintColor);
                }
                // Mirrors the left case with a negative offset, so the right drawable moves left
                // by the same amount; the single-drawable example above gives -83.
                int offset;
                if (left != null) {
                    if (layoutWidth == LayoutParams.WRAP_CONTENT) {
                        offset = 0;
                    } else if (leftDrawableWidth == 0) {
                        offset = -(freeWidth - (getCompoundDrawablePadding() * 2) - rightDrawableWidth - left.getIntrinsicWidth()) / 2;
                    } else {
                        offset = -(freeWidth - (getCompoundDrawablePadding() * 2) - rightDrawableWidth - leftDrawableWidth) / 2;
                    }
                } else {
                    if (layoutWidth == LayoutParams.WRAP_CONTENT) {
                        offset = 0;
                    } else {
                        offset = -(freeWidth - getCompoundDrawablePadding() - rightDrawableWidth) / 2;
                    }
                }
                right.setBounds(offset, 0, (rightDrawableWidth + offset), rightDrawableHeight);
            }
        }

        // Prepare top
        if (top != null) {
            if (topDrawableWidth != 0 && topDrawableHeight != 0) {
                if (tintColor != 0) {
                    final Drawable wrapDrawable = DrawableCompat.wrap(top);
                    DrawableCompat.setTint(wrapDrawable, tintColor);
                }
                // Top and bottom drawables are only resized, never offset.
                top.setBounds(0, 0, topDrawableWidth, topDrawableHeight);
            }
        }

        // Prepare bottom
        if (bottom != null) {
            if (bottomDrawableWidth != 0 && bottomDrawableHeight != 0) {
                if (tintColor != 0) {
                    final Drawable wrapDrawable = DrawableCompat.wrap(bottom);
                    DrawableCompat.setTint(wrapDrawable, tintColor);
                }
                bottom.setBounds(0, 0, bottomDrawableWidth, bottomDrawableHeight);
            }
        }

        // Call super method
        super.setCompoundDrawables(left, top, right, bottom);
    }

    @Override
    public void setText(final CharSequence text, final TextView.BufferType type) {
        super.setText(text, type);
        //must wait until it knows its own suggested width
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself first, so each setText leads to at most one
                // recomputation.
                getViewTreeObserver().removeOnPreDrawListener(this);
                // Gravity is compared for equality, so a combined value such as CENTER_HORIZONTAL
                // with TOP skips the centering.
                if ((getGravity() == Gravity.CENTER ||
                        getGravity() == Gravity.CENTER_HORIZONTAL)
                        && getLayoutParams().width != LayoutParams.WRAP_CONTENT) {
                    // Example: a view 300 px wide with text measuring 100 px gives freeWidth 200.
                    final float realText = text == null ? 0 : getPaint().measureText(text, 0, text.length());
                    final int freeWidth = getWidth();
                    final float textSize = getTextSize() + 0.0f;
                    final int freeHeight = getHeight();
                    CompoundResizeTextView.this.freeWidth = (int) (freeWidth - realText);
                    CompoundResizeTextView.this.freeHeight = (int) (freeHeight - textSize);
                    Drawable[] drawables = getCompoundDrawables();
                    // Reapplying the current drawables reruns setCompoundDrawables, so the offsets
                    // are computed with the new freeWidth.
                    setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
                }
                // Returning true lets this frame go on drawing.
                return true;
            }
        });
    }
}
