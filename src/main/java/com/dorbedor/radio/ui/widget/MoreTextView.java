/*
 * Keeps the whole text in fullText and shows either that text or a shortened copy of it. setText
 * stores the text and the limits and clears the cached width; the next onMeasure whose width
 * inside the compound padding has changed calls fit before the normal measure. fit counts lines
 * with StaticLayout, using this view's paint and line spacing, so its counts match what the
 * TextView draws. truncated is false after setText until a measure pass finds the text too long.
 */
package com.dorbedor.radio.ui.widget;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that shows at most a given number of lines. Longer text is cut and ends with "…" and
 * a "more" label; isTruncated tells whether that happened, e.g. to open the full text on a tap.
 */
public class MoreTextView extends TextView {

    private static final String ELLIPSIS = "…";

    private CharSequence fullText = "";
    /**
     * Integer.MAX_VALUE means no limit, and onMeasure then skips fitting.
     */
    private int maxLineCount = Integer.MAX_VALUE;
    private String moreLabel = "";
    private boolean truncated;
    /**
     * Width that the last fit was computed for; -1 forces a new fit on the next measure.
     */
    private int laidOutWidth = -1;

    public MoreTextView(Context context) {
        super(context);
    }

    public MoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MoreTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setText(CharSequence text, int maxLines, String moreLabel) {
        this.fullText = text == null ? "" : text;
        this.maxLineCount = maxLines;
        this.moreLabel = moreLabel == null ? "" : moreLabel;
        this.laidOutWidth = -1;
        this.truncated = false;
        setText(fullText);
        requestLayout();
    }

    public boolean isTruncated() {
        return truncated;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getCompoundPaddingLeft() - getCompoundPaddingRight();
        // Fitting runs again only when the width changes; a width of 0, before the size is known,
        // is skipped.
        if (width > 0 && width != laidOutWidth && maxLineCount != Integer.MAX_VALUE) {
            laidOutWidth = width;
            CharSequence shown = fit(width);
            // The texts are compared as strings so that an unchanged result does not call setText,
            // which would request another layout.
            if (!shown.toString().equals(getText().toString())) {
                setText(shown);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private CharSequence fit(int width) {
        if (lineCount(fullText, width) <= maxLineCount) {
            truncated = false;
            return fullText;
        }
        truncated = true;
        String suffix = ELLIPSIS + " " + moreLabel;
        int end = fullText.length();
        // Shortens the text until it fits with the suffix, first quickly by halves, then by one.
        int low = 0;
        int high = end;
        while (low < high) {
            // Binary search for the longest prefix that still fits together with the suffix. mid
            // rounds up, so low = mid always moves forward. Example: for a length of 10 the first
            // try is 5; if that fits, the next try is 8, otherwise 2.
            int mid = (low + high + 1) / 2;
            if (lineCount(cut(mid, suffix), width) <= maxLineCount) {
                low = mid;
            } else {
                high = mid - 1;
            }
        }
        // If not even an empty prefix fits, low ends at 0 and only the suffix is shown.
        return cut(low, suffix);
    }

    private CharSequence cut(int length, String suffix) {
        return new SpannableStringBuilder(fullText.subSequence(0, length)).append(suffix);
    }

    private int lineCount(CharSequence text, int width) {
        // Builds a new layout on every call; fit makes about log2(length)+2 of these calls.
        StaticLayout layout = new StaticLayout(text, getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
        return layout.getLineCount();
    }
}
