/*
 * Draws a row of six rounded bars whose heights follow |cos| of a per-bar angle, with an optional
 * caption under them, and animates the bars by stepping those angles on a Handler loop.
 * initFromAttributes fixes every size, colour, the caption and the starting angles, and onMeasure
 * and onDraw only read those values. animHandler changes barAngles and redraws. The loop runs
 * between startAnimation and stopAnimation, which are called on window attach and detach, focus
 * changes and setVisibility, and the automatic starts happen only when autoStart is set.
 */
package com.dorbedor.radio.ui.widget.pullrefreshload;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.utils.DensityUtils;

/**
 * 直方图加载动画
 */
public class HistogramProgressBar extends View {
    /**
     * Reused for every bar in onDraw, so drawing allocates no rectangles.
     */
    private RectF barRect;
    private Paint barPaint;
    //控件属性
    private int topPadding;
    private int bottomPadding;
    private int textGap;
    private int barWidth;
    private int barHeight;
    private int barSpacing;
    /**
     * Span of six bars plus seven gaps, used to centre the row; with the dp defaults it is 2 + 6 ×
     * (4 + 2) = 38 dp.
     */
    private int totalBarWidth;
    /**
     * barColor (alpha 52) paints the caption, while barColorDim (alpha 28, from 255 × 0.11
     * truncated) paints the bars.
     */
    private int barColor;
    private int barColorDim;
    //文字相关属性
    private String text;
    private float textSize;
    /**
     * Non-zero only when the caption is empty; it then shifts the bars down, and it also keeps
     * onDraw from drawing the caption.
     */
    private int textTop;
    private float textWidth;
    private float textHeight;
    private TextPaint textPaint;
    //动画属性
    private int[] barAngles = new int[6];
    private boolean autoStart;

    public HistogramProgressBar(Context context) {
        super(context);
        initFromAttributes(null);
    }

    public HistogramProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    //初始化控件
    private void initFromAttributes(AttributeSet attrs) {
        barRect = new RectF();
        topPadding = DensityUtils.dp2px(getContext(), 4.0F);
        bottomPadding = DensityUtils.dp2px(getContext(), 4.0F);
        textGap = DensityUtils.dp2px(getContext(), 8.0F);
        barHeight = DensityUtils.dp2px(getContext(), 12.0F);
        barSpacing = DensityUtils.dp2px(getContext(), 2.0F);
        barWidth = DensityUtils.dp2px(getContext(), 4.0F);
        totalBarWidth = barSpacing + 6 * (barWidth + barSpacing);
        textSize = DensityUtils.sp2px(getContext(), 14.0F);
        barColor = Color.argb(52, 255, 255, 255);
        barColorDim = Color.argb((int) (255 * 0.11), 255, 255, 255);

        //索引0：是否自动开始动画，索引1：显示的文字
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.HistogramProgressBar);
        if (a.hasValue(0)) {
            autoStart = a.getBoolean(0, false);
        }

        if (a.hasValue(1)) {
            text = a.getString(1);
        }
        a.recycle();
        // Makes sure text is non-null before measureText here and drawText in onDraw use it.
        if (text == null) {
            text = "";
        }

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(barColor);
        textPaint.setTextSize(textSize);
        textWidth = textPaint.measureText(text);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        textHeight = metrics.bottom - metrics.top;
        // Without a caption, onMeasure still reserves room for text, so the bars are pushed down
        // by half of text height plus gap to sit nearer the middle.
        if (TextUtils.isEmpty(text)) {
            textTop = (int) (topPadding + (textHeight + textGap) / 2);
        }

        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint.setColor(barColorDim);

        // Start angles are 36° apart across 180°, one period of |cos|, so the six heights form one
        // wave: 90° gives height 0 and ±18° gives about 0.95 × barHeight.
        barAngles[0] = 90;
        barAngles[1] = 54;
        barAngles[2] = 18;
        barAngles[3] = -18;
        barAngles[4] = -54;
        barAngles[5] = -90;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoStart) {
            if (getVisibility() == VISIBLE) {
                startAnimation();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }

    //测量大小
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's specs and forces an exact size: wide enough for whichever is wider
        // of the bar row and the caption, and tall enough for both stacked.
        int w = (int) Math.max(textWidth, barSpacing + 6 * (barSpacing + barWidth));
        int h = (int) (topPadding + barHeight + textGap + textHeight + bottomPadding);
        w = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
        h = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
        super.onMeasure(w, h);
    }

    //绘制进度条并添加文字
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.save();
        // Centres the bar row horizontally; the leading barSpacing skips the first gap counted in
        // totalBarWidth.
        canvas.translate(barSpacing + (getMeasuredWidth() / 2 - totalBarWidth / 2), topPadding + textTop);
        for (int i = 0; i < 6; i++) {
            // Example with barHeight 12 px and angle 54°: hd = 12 × 0.588 ≈ 7.05 and vd = (12 −
            // 7.05) / 2 ≈ 2.47, so each bar shrinks toward its vertical centre.
            double hd = (barHeight * Math.abs(Math.cos(Math.toRadians(barAngles[i]))));
            double vd = barHeight / 2 - hd / 2;
            barRect.set(0, (float) vd, barWidth, (float) (vd + hd));
            canvas.drawRoundRect(barRect, 2, 2, barPaint);
            canvas.translate((barWidth + barSpacing), 0);
        }
        canvas.restore();

        if (textTop == 0) {
            canvas.save();
            // Puts the baseline textSize below the gap under the bars, which roughly matches the
            // caption's ascent.
            canvas.translate(getMeasuredWidth() / 2 - textWidth / 2, topPadding + barHeight + textGap + textSize);
            canvas.drawText(text, 0, 0, textPaint);
            canvas.restore();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    //动画
    @SuppressLint({"HandlerLeak", "NewApi"})
    private Handler animHandler = new Handler() {
        // Each tick adds 3° to every bar, asks for a redraw and schedules the next tick 32 ms
        // later, so the loop keeps going until stopAnimation removes its pending message; a 180°
        // cycle takes 60 ticks, about 1.9 s.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            for (int i = 0; i < 6; i++) {
                barAngles[i] = barAngles[i] + 3;
            }
            postInvalidate();
            this.sendEmptyMessageDelayed(0, 32);
        }
    };

    //开始动画，已在运行时不重复启动
    public void startAnimation() {
        // Checking for a pending message stops a second call from starting a parallel loop that
        // would double the speed.
        if (!animHandler.hasMessages(0)) {
            animHandler.sendEmptyMessageDelayed(0, 32);
        }
    }

    //停止动画
    public void stopAnimation() {
        // Removing every message ends the self-rescheduling loop, and a later start resumes from
        // the current angles.
        animHandler.removeCallbacksAndMessages(null);
    }


    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);

        // Losing focus always stops the loop, while regaining focus restarts it only for autoStart
        // views that are visible.
        if (hasWindowFocus) {
            if (autoStart) {
                if (getVisibility() == VISIBLE) {
                    startAnimation();
                }
            }
        } else {
            stopAnimation();
        }

    }

    @Override
    public void setVisibility(int visibility) {
        // The animation state changes before the visibility is applied. Hiding stops the loop even
        // when autoStart is off, but showing restarts it only with autoStart.
        if (visibility == VISIBLE) {
            if (autoStart) {
                startAnimation();
            }
        } else {
            stopAnimation();
        }
        super.setVisibility(visibility);
    }
}
