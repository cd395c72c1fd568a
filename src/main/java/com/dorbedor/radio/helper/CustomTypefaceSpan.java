/*
 * A typeface span that applies a given Typeface object rather than a family name, both when text
 * is measured and when it is drawn, so layout and rendering use the same font.
 */
package com.dorbedor.radio.helper;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public class CustomTypefaceSpan extends TypefaceSpan {

    private final Typeface newType;

    public CustomTypefaceSpan(String family, Typeface type) {
        super(family);
        newType = type;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        applyCustomTypeFace(ds, newType);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyCustomTypeFace(paint, newType);
    }

    private static void applyCustomTypeFace(Paint paint, Typeface tf) {
        final Typeface oldType = paint.getTypeface();
        final int oldStyle;
        if (oldType == null) {
            oldStyle = 0;
        } else {
            oldStyle = oldType.getStyle();
        }

        // Style bits the old typeface had but tf lacks are imitated. For example, an old
        // BOLD_ITALIC over a NORMAL tf gives fake bold plus a -0.25 skew. A null old typeface
        // counts as normal, so nothing is faked.
        final int fake = oldStyle & ~tf.getStyle();
        if ((fake & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }

        if ((fake & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }

        paint.setTypeface(tf);
    }
}
