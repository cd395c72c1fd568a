package com.dorbedor.radio.utils;

import android.content.Context;

import com.dorbedor.radio.models.utils.DensityUtils;

public class AppUtils {

	/**
	 * Opens the app if it is installed; false when it is not. The app's DensityUtils.launchApp
	 * does the work.
	 */
	public static boolean checkIfAppInstalled(Context context, String packageName, boolean newTask) {
		return DensityUtils.launchApp(context, packageName, newTask);
	}
}
