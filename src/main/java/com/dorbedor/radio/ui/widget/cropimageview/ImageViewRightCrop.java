/*
 * Draws the drawable mirrored horizontally and scaled to the view's measured height, recomputing
 * the image matrix each time the frame is set.
 */
package com.dorbedor.radio.ui.widget.cropimageview;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dorbedor.radio.models.utils.DensityUtils;

public class ImageViewRightCrop extends ImageView {

	public ImageViewRightCrop(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setScaleType(ScaleType.MATRIX);
	}

	public ImageViewRightCrop(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}
	public ImageViewRightCrop(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
	}

	@Override
	protected boolean setFrame(int l, int t, int r, int b) {
		if (getDrawable() != null) {
			Matrix matrix = getImageMatrix();  

			float scale = (float) getMeasuredHeight()  
			/ (float) getDrawable().getIntrinsicHeight();  
			matrix.setScale(scale, scale, 0, 0);  
			// The flip below is applied first, so source x maps to (W - x)*scale - 36dp, where W
			// is the intrinsic width; the mirrored image's left edge therefore sits 36dp left of
			// the view.
			matrix.postTranslate(getDrawable().getIntrinsicWidth() * scale - DensityUtils.dpToPx(getContext(), 36), 0);
			// 水平镜像
			matrix.preScale(-1, 1);
			setImageMatrix(matrix);
		}
		return super.setFrame(l, t, r, b);
	}

}
