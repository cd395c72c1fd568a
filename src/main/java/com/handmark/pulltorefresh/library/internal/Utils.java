package com.handmark.pulltorefresh.library.internal;

import android.content.Context;

public class Utils {

	private Utils() {
	}

	/**
	 * Density-independent pixels to whole pixels, rounded to the nearest.
	 */
	public static int dp2px(Context context, int dp) {
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}
}
