/*
 * An ImageView that cross-fades each new bitmap in over 300 ms. setImageDrawable sends any
 * BitmapDrawable through setImageBitmap, which builds a two-layer TransitionDrawable from what was
 * showing (or an opaque black placeholder) to the new bitmap. That TransitionDrawable is not a
 * BitmapDrawable, so it goes straight to the superclass without looping.
 */
package com.dorbedor.radio.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 在设置drawable时使用transitionDrawable
 */
public class TransitionDrawableImageView extends ImageView {
    private ColorDrawable placeholderDrawable;

    public TransitionDrawableImageView(Context context) {
        super(context);
        initPlaceholder(context,null);

    }

    public TransitionDrawableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPlaceholder(context,attrs);
    }

    public TransitionDrawableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPlaceholder(context,attrs);
    }
    /**
     * Creates the opaque black placeholder; the attribute set is not read.
     */
    private void initPlaceholder(Context context,AttributeSet set) {
        placeholderDrawable = new ColorDrawable(0xFF000000);
    }
    @Override
    public void setImageBitmap(Bitmap bm) {
        Drawable old = getDrawable();
        Drawable[] drawables = new Drawable[2];
        if (old != null) {
            if (old instanceof TransitionDrawable) {
                // A previous transition contributes only its target layer, so transitions do not
                // nest and the fade starts from the last fully shown image.
                drawables[0] = ((TransitionDrawable) old).getDrawable(1);
            } else {
                drawables[0] = old;
            }
        }
        if (drawables[0] == null) {
            // setImageBitmap can run from the superclass constructor, before initPlaceholder has
            // assigned the field, so the placeholder is created here if needed.
            if (placeholderDrawable == null) {
                placeholderDrawable = new ColorDrawable(0xFF000000);
            }
            drawables[0] = placeholderDrawable;
        }
        drawables[1] = new BitmapDrawable(getContext().getResources(), bm);
        TransitionDrawable transitionDrawable = new TransitionDrawable(drawables);
        setImageDrawable(transitionDrawable);
        transitionDrawable.startTransition(300);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            setImageBitmap(((BitmapDrawable) drawable).getBitmap());
        } else {
            super.setImageDrawable(drawable);
        }
    }
}
