/*
 * Draws a square ring gauge for a 0 to 100 percentage. onSizeChanged sizes an offscreen bitmap,
 * the arc bounds and a mask scaled to the view. onDraw paints a background and a white arc onto
 * that bitmap, trims it to the mask's opaque pixels and copies it to the screen. setPercentage
 * filters input, keeps the previous value and requests redraws, so onDraw can tell when the gauge
 * shrank and must be repainted from scratch.
 */
package com.dorbedor.radio.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dorbedor.radio.R;

/**
 * Use to display cache percentage
 * 
 */
public class CompassView extends View {

	private RectF mArcRectF;

	private Bitmap mShadowBitmap;
	private Bitmap mScaledMaskImage;
	private Canvas mShadowCanvas;
	
	/**
	 * True while the shadow bitmap already holds the background fill, so a growing value only
	 * draws more arc over it.
	 */
	private boolean mIsOpaqueArcDrawn = false;

	private float mCurrentDrawPercentage = 0.0f;
	/**
	 * Value before the last accepted change; onDraw compares it with the current one to detect a
	 * decrease.
	 */
	private float mLastDrawPercentage = 0.0f;

	private Bitmap mMaskImage = BitmapFactory.decodeResource(getResources(),
			R.drawable.bg_percent);
	private Paint mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mPercentageArcPaint;
	private Paint mClearArcPaint;
	private Paint mShadowPaint;

	public CompassView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// DST_IN keeps the destination only where the mask is opaque, scaled by the mask's alpha.
		mMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

		mPercentageArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPercentageArcPaint.setStyle(Paint.Style.STROKE);
		mPercentageArcPaint.setColor(Color.WHITE);
		mPercentageArcPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));

		mClearArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mClearArcPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

		mShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height is measured from the width spec, so the view comes out square.
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		mShadowBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
		mShadowCanvas = new Canvas(mShadowBitmap);

		// Stroke is 30% of the shorter side and the arc is inset by half of it so the stroke
		// reaches the edge: for 200x200, inset 30, rect 30..170, stroke 60 spans 0..200.
		final float mHalfStrokeWidth = 0.15f * Math.min(w, h);
		final float leftPadding = 1f * mHalfStrokeWidth;
		final float topPadding = 1f * mHalfStrokeWidth;
		final float rightPadding = 1f * mHalfStrokeWidth;
		final float bottomPadding = 1f * mHalfStrokeWidth;

		mArcRectF = new RectF(leftPadding, topPadding, w - rightPadding, h
				- bottomPadding);
		mPercentageArcPaint.setStrokeWidth(mHalfStrokeWidth * 2);
		// Scaled to the view size so the mask lines up pixel for pixel with the shadow bitmap.
		mScaledMaskImage = Bitmap.createScaledBitmap(mMaskImage, w, h, true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// When the value fell or stayed the same, the old longer arc is still in the bitmap, so
		// the whole area is cleared with CLEAR and refilled; increases just draw over it.
		if (mCurrentDrawPercentage <= mLastDrawPercentage) {
			mShadowCanvas.drawBitmap(mScaledMaskImage, 0f, 0f, mClearArcPaint);
			mIsOpaqueArcDrawn = false;
		}
		if (!mIsOpaqueArcDrawn) {
			mShadowCanvas.drawColor(getResources().getColor(R.color.clear_cache_compass_bg));
			mIsOpaqueArcDrawn = true;
		}

		// Starts at -91.8 degrees, just before 12 o'clock, and sweeps 3.6 degrees per percent
		// minus one: 50 gives 179, 100 gives 359.
		mShadowCanvas.drawArc(mArcRectF, -91.8f,
				mCurrentDrawPercentage * 3.6f - 1f, false, mPercentageArcPaint);

		mShadowCanvas.drawBitmap(mScaledMaskImage, 0f, 0f, mMaskPaint);

		canvas.drawBitmap(mShadowBitmap, 0f, 0f, mShadowPaint);
	}

	private float calcDrawPercentage(float percentage) {
		// Any value from 0.005 up shows at least 1 percent so a tiny start is visible: 0.3 becomes
		// 1, 42 stays 42, 0.001 stays 0.001.
		return percentage >= 0.005 ? Math.max(percentage, 1f) : percentage;
	}

	public void setPercentage(float targetPercentage) {
		final float newDrawPercentage = calcDrawPercentage(targetPercentage);
		// Changes of 0.5 or less are ignored: from 10, a target of 10.4 causes no redraw.
		if (Math.abs(newDrawPercentage-mCurrentDrawPercentage) > 0.5) {
			mLastDrawPercentage = mCurrentDrawPercentage;
			mCurrentDrawPercentage = newDrawPercentage;
			invalidate();
		}
	}
}
