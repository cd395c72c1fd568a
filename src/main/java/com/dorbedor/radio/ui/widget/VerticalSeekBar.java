/*
 * A SeekBar drawn and touched bottom-to-top. onMeasure measures with swapped specs and swaps the
 * result, onSizeChanged hands the superclass swapped sizes, and onDraw rotates the canvas so the
 * horizontal track runs upward. Touch handling is replaced: the vertical position sets progress,
 * and start, progress and stop callbacks go to the listener stored here.
 */
package com.dorbedor.radio.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * 竖直的进度条
 */
public class VerticalSeekBar extends SeekBar {
    /**
     * Last sizes in this view's own orientation; setProgress replays them into onSizeChanged after
     * each change.
     */
    protected int width, height, oldWidth, oldHeight;
    /**
     * setOnSeekBarChangeListener keeps the listener here without calling super, so the superclass
     * holds no listener.
     */
    protected OnSeekBarChangeListener changeListener;

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected synchronized void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(h, w, oldh, oldw);
        width = w;
        height = h;
        oldWidth = oldw;
        oldHeight = oldh;
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    protected void onDraw(Canvas c) {
        c.rotate(-90);
        // After the −90° rotation, this shift maps the superclass's x = 0 to the bottom edge and x
        // = height to the top, so progress 0 is at the bottom.
        c.translate(-getHeight(), 0);

        super.onDraw(c);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A down event alone does not change progress; only a move does.
                setSelected(true);
                setPressed(true);
                if (changeListener != null) {
                    changeListener.onStartTrackingTouch(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: max 100, height 200 and a touch at y = 50 give 100 − 25 = 75. A touch
                // below the view gives a negative value, which setProgress raises to 0.
                int progree = getMax() - (int) (getMax() * event.getY() / getHeight());
                setProgress(progree);
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                if (changeListener != null) {
                    // Each move reaches the listener twice: once from setProgress with fromUser
                    // false, then here with true.
                    changeListener.onProgressChanged(this, progree, true);
                }
                break;
            case MotionEvent.ACTION_UP:
                setSelected(false);
                setPressed(false);
                if (changeListener != null) {
                    changeListener.onStopTrackingTouch(this);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                setSelected(false);
                setPressed(false);
                if (changeListener != null) {
                    changeListener.onStopTrackingTouch(this);
                }
                break;
        }
        return true;
    }

    @Override
    public synchronized void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
        this.changeListener = l;
    }

    @Override
    public synchronized void setProgress(int progress) {
        // Negative values become 0 here, and the upper end is left to the superclass; the listener
        // still gets the original argument.
        if (progress >= 0) {
            super.setProgress(progress);
        } else {
            super.setProgress(0);
        }
        onSizeChanged(width, height, oldWidth, oldHeight);
        if (changeListener != null) {
            changeListener.onProgressChanged(this, progress, false);
        }
    }
}
