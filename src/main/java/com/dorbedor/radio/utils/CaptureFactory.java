package com.dorbedor.radio.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Screenshots of views kept by name (a screen's class name), so a page opened over that screen
 * can show it as its background. A new capture under a name replaces the old one.
 */
public class CaptureFactory {

	private static final Map<String, Bitmap> captures = new HashMap<>();

	/** Draws the view as it is now; a null or unmeasured view stores nothing. */
	public static void takeCapture(View view, String name) {
		if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
			return;
		}
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		captures.put(name, bitmap);
	}

	/** The last capture under name, or null. */
	public static Bitmap getCapture(String name) {
		return captures.get(name);
	}
}
