/*
 * Scales the drawable to the view's measured height and shifts it so its right edge sits at a
 * fixed offset derived from the screen width. The image matrix is recomputed each time the frame
 * is set.
 */
package com.dorbedor.radio.ui.widget.cropimageview;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dorbedor.radio.models.utils.DensityUtils;

/**
 * 按高度缩放图片，并向左平移若干dp
 */
public class ImageViewLeftCrop extends ImageView {

	public ImageViewLeftCrop(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The matrix scale type makes the view draw with the matrix built in setFrame; other scale
		// types would override it.
		setScaleType(ScaleType.MATRIX);
	}

	public ImageViewLeftCrop(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}
	public ImageViewLeftCrop(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
	}

	@Override
	protected boolean setFrame(int l, int t, int r, int b) {
		if (getDrawable() != null) {
			Matrix matrix = getImageMatrix();  

			// Measured height sets the scale for both axes: for example, a 300px-tall drawable in
			// a 150px-tall view scales by 0.5.
			float scale = (float) getMeasuredHeight()  
			/ (float) getDrawable().getIntrinsicHeight();  
			matrix.setScale(scale, scale, 0, 0);  
			
			int screenWidth = getResources().getDisplayMetrics().widthPixels;
			// Integer arithmetic. For example, on a 1080px screen at density 1: (1080-120)/2-4 =
			// 476, so the scaled image's right edge lands at x=476.
			matrix.postTranslate( ((screenWidth-DensityUtils.dpToPx(getContext(), 120))/2 - DensityUtils.dpToPx(getContext(), 4)) - getDrawable().getIntrinsicWidth() * scale, 0);
			setImageMatrix(matrix);
		}
		return super.setFrame(l, t, r, b);
	}

}
