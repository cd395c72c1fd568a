/*
 * Tints its image with a colour picked from a ColorStateList for the current drawable state, and
 * picks it again whenever that state changes. It can also shrink the drawable area to a fixed
 * size, centred, by adding padding once.
 */
package com.dorbedor.radio.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.dorbedor.radio.R;

public class TintImageView extends AppCompatImageView {

    private ColorStateList tintColors;
    private int tintWidth;
    private int tintHeight;
    public TintImageView(Context context) {
        super(context);
    }

    public TintImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0);
    }

    public TintImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs, defStyle);
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyle) {
        // Indexes 0, 1 and 2 give the colour list, width and height. A missing size reads as 0,
        // which turns the padding off.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TintImageView, defStyle, 0);
        tintColors = ta.getColorStateList(0);
        tintWidth = ta.getDimensionPixelSize(1, 0);
        tintHeight = ta.getDimensionPixelSize(2, 0);
        ta.recycle();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (tintColors != null && tintColors.isStateful()) {
            applyTint();
        }
    }
    public void setColorFilter(ColorStateList colors) {
        tintColors = colors;
        // colors must not be null; when no entry matches the state, 0 is used, which is fully
        // transparent.
        super.setColorFilter(colors.getColorForState(getDrawableState(), 0));
    }

    private void applyTint() {
        setColorFilter(tintColors.getColorForState(getDrawableState(), 0));
    }

    private boolean paddingApplied;

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        // Runs once, on the first frame, when measured sizes exist. Each side gets half the spare
        // room: measured 96×96, tint 48×48 and no padding give 24 px on every side.
        if (tintWidth != 0 && tintHeight != 0 && !paddingApplied) {
            int newPaddingLeft = getPaddingLeft() + getMeasuredWidth() / 2 - tintWidth / 2;
            int newPaddingTop = getPaddingTop() + getMeasuredHeight() / 2 - tintHeight / 2;
            int newPaddingRight = getPaddingRight() + getMeasuredWidth() / 2 - tintWidth / 2;
            int newPaddingBottom = getPaddingBottom() + getMeasuredHeight() / 2 - tintHeight / 2;
            setPadding(newPaddingLeft, newPaddingTop, newPaddingRight, newPaddingBottom);
            paddingApplied = true;
        }
        return super.setFrame(l, t, r, b);
    }
}
