/*
 * A TypefaceSpan that both draws and measures its text with one given Typeface. Both paint
 * callbacks go through the same helper, so text is measured with the font it is drawn in. Any bold
 * or italic style the paint had that the new typeface lacks is faked on the paint.
 */
package com.dorbedor.radio.ui.util;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public class CustomTypefaceSpan  extends TypefaceSpan {
    private final Typeface typeface;

    public CustomTypefaceSpan(String family, Typeface typeface) {
        super(family);
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        applyTypeface(paint, typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyTypeface(paint, typeface);
    }

    /**
     * 改变当前画笔的字体风格.
     *
     * @param paint 画笔.
     * @param typeface 字体风格 .
     */
    private static void applyTypeface(Paint paint, Typeface typeface) {
        Typeface old = paint.getTypeface();
        int oldStyle = old == null ? 0 : old.getStyle();

        // Style bits the old paint had but the new typeface lacks. Example: old BOLD_ITALIC (3)
        // and new NORMAL (0) give 3 & ~0 = 3, so both fake bold and skew apply; new BOLD (1) gives
        // 3 & ~1 = 2, so only the skew applies.
        int fake = oldStyle & ~typeface.getStyle();
        if ((fake & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }

        if ((fake & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }

        paint.setTypeface(typeface);
    }

}
