/*
 * Lets a frame layout be placed and pivoted by fractions of its own size instead of by pixels.
 * Each of the four fraction setters stores its value, then either converts it at once using the
 * size cached in onSizeChanged, or, while the view has no size yet, registers a one-shot pre-draw
 * listener that removes itself and calls the same setter again once layout has run. Keyboard
 * registration keeps one listener at a time.
 */
package com.dorbedor.radio.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class CustomFrameLayout extends FrameLayout {

    /**
     * Latest requested fractions; a deferred call reads these fields when it fires, so it applies
     * the newest value rather than the one current when it was scheduled.
     */
    private float fractionX;
    private float fractionY;
    /**
     * Pixel size cached from onSizeChanged for the conversions below; stays 0 until the first size
     * change.
     */
    private int width;
    private int height;

    private float pivotXWrapper;
    private float pivotYWrapper;

    /**
     * Shared by all four setters and overwritten by each deferral, so it only refers to the latest
     * listener; each listener removes itself through this, not through the field.
     */
    private ViewTreeObserver.OnPreDrawListener preDrawListener = null;
    private KeyboardStateListener keyboardListener;

    public CustomFrameLayout(Context context) {
        super(context);
    }

    public CustomFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        width = w;
        height = h;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public float getFractionX() {
        return fractionX;
    }

    public void setFractionX(final float fraction) {
        this.fractionX = fraction;
        // 尚未测量出宽度时，推迟到绘制前再设置
        if (getWidth() == 0) {
            {
                preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Removing first makes the listener fire only once; the repeated call
                        // converts if a width now exists, or schedules another listener if it is
                        // still 0.
                        CustomFrameLayout.this.getViewTreeObserver().removeOnPreDrawListener(this);
                        CustomFrameLayout.this.setFractionX(fractionX);
                        return true;
                    }
                };
                getViewTreeObserver().addOnPreDrawListener(preDrawListener);
            }
        } else {
            // With width 1080 and fraction -1 the layout sits at x = -1080, one full width to the
            // left; a cached width of 0 falls back to x = 0.
            this.setX(width > 0 ? width * fraction : 0f);
        }
    }

    public float getFractionY() {
        return fractionY;
    }

    public void setFractionY(final float fraction) {
        this.fractionY = fraction;

        if (getHeight() == 0) {
            {
                preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        CustomFrameLayout.this.getViewTreeObserver().removeOnPreDrawListener(this);
                        CustomFrameLayout.this.setFractionY(fractionY);
                        return true;
                    }
                };
                getViewTreeObserver().addOnPreDrawListener(preDrawListener);
            }
        } else {
            // Same conversion on the vertical axis: height 600 and fraction 0.5 give y = 300.
            this.setY(height > 0 ? height * fraction : 0f);
        }
    }

    public float getPivotXWrapper() {
        return pivotXWrapper;
    }

    public void setPivotXWrapper(final float pivot) {
        this.pivotXWrapper = pivot;

        if (getWidth() == 0) {
            {
                preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        CustomFrameLayout.this.getViewTreeObserver().removeOnPreDrawListener(this);
                        CustomFrameLayout.this.setPivotXWrapper(pivotXWrapper);
                        return true;
                    }
                };
                getViewTreeObserver().addOnPreDrawListener(preDrawListener);
            }
        } else {
            // A pivot fraction of 0.5 on a 400 px wide layout puts the pivot at 200, the
            // horizontal centre.
            this.setPivotX(width > 0 ? pivotXWrapper * width : 0f);
        }
    }

    public float getPivotYWrapper() {
        return pivotYWrapper;
    }

    public void setPivotYWrapper(float pivot) {
        this.pivotYWrapper = pivot;

        if (getHeight() == 0) {
            {
                preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        CustomFrameLayout.this.getViewTreeObserver().removeOnPreDrawListener(this);
                        CustomFrameLayout.this.setPivotYWrapper(pivotYWrapper);
                        return true;
                    }
                };
                getViewTreeObserver().addOnPreDrawListener(preDrawListener);
            }
        } else {
            this.setPivotY(height > 0 ? pivotYWrapper * height : 0f);
        }
    }


    /**
     * Holds one listener; a second call replaces the first.
     */
    public void addKeyboardStateChangedListener(KeyboardStateListener listener) {
        this.keyboardListener = listener;
    }

    public void removeKeyboardStateListener() {
        this.keyboardListener = null;
    }

    private void notifyKeyboardShown() {
        if (keyboardListener != null)
            keyboardListener.onKeyboardShown();
    }

    private void notifyKeyboardHidden() {
        if (keyboardListener != null)
            keyboardListener.onKeyboardHidden();
    }
}
