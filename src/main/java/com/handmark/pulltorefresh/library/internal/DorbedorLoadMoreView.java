/*
 * Draws a "loading more" indicator: five bars whose vertical scale pulses from 1 down to 0.2 and
 * back, each delayed 100 ms more than the last, with a fixed caption underneath. The view measures
 * itself against a 72x56 dp default and creates the animators on its first layout. Visibility
 * changes and detach become start, end or cancel calls on those animators. The inner controller
 * owns the animators and the per-bar scale array, which animator updates write and draw reads.
 */
package com.handmark.pulltorefresh.library.internal;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.R;

import java.util.ArrayList;
import java.util.List;

public class DorbedorLoadMoreView extends View {

    /**
     * Default size in dp, converted to pixels by dp2px in onMeasure.
     */
    public static final int DEFAULT_W_SIZE = 72;
    public static final int DEFAULT_H_SIZE = 56;

    private Paint mPaint;

    private IndicatorController mIndicatorController;
    private boolean mHasAnimation;

    public DorbedorLoadMoreView(Context context) {
        super(context);
        init(context, null);
    }

    public DorbedorLoadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public DorbedorLoadMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mPaint = new Paint();
        mPaint.setColor(context.getResources().getColor(R.color.common_font_color_gray));
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);

        TextPaint textPaint = new TextPaint();
        // Text size is set in raw pixels, so it is not scaled by screen density.
        textPaint.setTextSize(18);
        textPaint.setColor(getResources().getColor(R.color.common_font_color_gray));

        mIndicatorController = new IndicatorController(textPaint);
        mIndicatorController.setTarget(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        setMeasuredDimension(measureDimension(dp2px(DEFAULT_W_SIZE), widthMeasureSpec),
                measureDimension(dp2px(DEFAULT_H_SIZE), heightMeasureSpec));

    }

    /**
     * EXACTLY takes the parent's size, AT_MOST caps the default by it, and UNSPECIFIED keeps the
     * default; e.g. 72 dp at density 2 is 144 px, and AT_MOST 100 gives 100.
     */
    private int measureDimension(int defaultSize, int measureSpec) {
        int result = defaultSize;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(defaultSize, specSize);
        }

        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawIndicator(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The flag makes the animators get created only once, because each later layout pass would
        // otherwise add another set of running animators.
        if (!mHasAnimation) {
            mHasAnimation = true;
            applyAnimation();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Acts only on a real change: hiding ends the running animators and showing starts the
        // idle ones. Before the first layout the list is null and nothing happens.
        if (getVisibility() != visibility) {
            super.setVisibility(visibility);
            if (visibility == GONE || visibility == INVISIBLE) {
                mIndicatorController.setAnimationStatus(IndicatorController.END);
            } else {
                mIndicatorController.setAnimationStatus(IndicatorController.START);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels on detach so update listeners stop posting invalidates to a view that is no
        // longer shown.
        mIndicatorController.setAnimationStatus(IndicatorController.CANCEL);
    }

    void drawIndicator(Canvas canvas) {
        mIndicatorController.draw(canvas, mPaint);
    }


    void applyAnimation() {
        mIndicatorController.initAnimation();
    }

    /**
     * Truncates toward zero; e.g. density 1.5 times 56 gives 84.
     */
    private int dp2px(int size) {
        return (int) (getContext().getResources().getDisplayMetrics().density * size);
    }

    class IndicatorController {
        public static final float SCALE = 1.0f;
        public static final int START = 0;
        public static final int END = 1;
        public static final int CANCEL = 2;
        private TextPaint textPaint;

        public IndicatorController(TextPaint textPaint){
            this.textPaint = textPaint;
        }

        /**
         * Holds one vertical scale per bar; animators write the values and draw reads them.
         */
        float[] scaleYFloats = new float[]{1,1,1,1,1};
        private View mTarget;
        private List<Animator> mAnimators;

        public void setTarget(View target) {
            mTarget = target;
        }

        public View getTarget() {
            return mTarget;
        }

        public int getWidth() {
            return mTarget.getWidth();
        }

        public int getHeight() {
            return mTarget.getHeight();
        }

        public void postInvalidate() {
            mTarget.postInvalidate();
        }

        public void initAnimation() {
            mAnimators = createAnimation();
        }

        /**
         * Starts only idle animators and ends or cancels only running ones; a null list before
         * initAnimation makes every status a no-op.
         */
        public void setAnimationStatus(int status) {
            if (mAnimators != null) {
                final int n = mAnimators.size();
                for (int i = 0; i < n; i++) {
                    Animator animator = mAnimators.get(i);
                    boolean started = animator.isRunning();
                    switch (status) {
                        case START:
                            if (!started) animator.start();
                            break;
                        case END:
                            if (started) animator.end();
                            break;
                        case CANCEL:
                            if (started) animator.cancel();
                            break;
                    }
                }
            }
        }

        public void draw(Canvas canvas, Paint paint) {
            final int width = getWidth();
            final int height = getHeight();
            // Splits the width into 11 units with integer division. Each bar i spans units 2i+1 to
            // 2i+2, giving five one-unit bars with one-unit gaps and margins. For example, width
            // 144 gives unit 13, so bar 0 covers pixels 13 to 26.
            float unitWidth = width / 11;
            float offsetY = height / 3;
            for (int i = 0; i < 5; i++) {
                canvas.save();
                // Translating to the bar's centre before scaling makes each bar shrink about the
                // line at one third of the height rather than about the canvas origin.
                canvas.translate(unitWidth * (i * 2 + 2) - (unitWidth / 2.0f), offsetY);
                canvas.scale(SCALE, scaleYFloats[i]);
                canvas.drawRect(new RectF(-unitWidth / 2.0f, -getHeight()/4.0f, unitWidth / 2.0f, getHeight()/4.0f), paint);
                canvas.restore();
            }
            // The caption's baseline sits 10 px above the bottom edge, starting at the left edge.
            canvas.drawText("正在加载...", 0, getHeight()-10, textPaint);
        }

        /**
         * Each animator is started here at once, with repeat count -1 (ValueAnimator.INFINITE).
         * The delays of 100 to 500 ms make the pulse ripple from the left bar to the right.
         */
        public List<Animator> createAnimation() {
            List<Animator> animatorList = new ArrayList<Animator>();
            long[] delays = new long[]{100, 200, 300, 400, 500};
            for (int i = 0; i < 5; i++) {
                final int index = i;
                ValueAnimator scaleAnim = ValueAnimator.ofFloat(1, 0.2f, 1);
                scaleAnim.setDuration(1000);
                scaleAnim.setRepeatCount(-1);
                scaleAnim.setStartDelay(delays[i]);
                scaleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // ofFloat animators yield Float values; the captured index routes each
                        // animator to its own bar.
                        scaleYFloats[index] = (Float) animation.getAnimatedValue();
                        postInvalidate();
                    }
                });
                scaleAnim.start();
                animatorList.add(scaleAnim);
            }
            return animatorList;
        }
    }

}
