/*
 * Holds the app's Volley singletons. init creates separate queues for API calls and for images,
 * plus an ImageLoader backed by a BitmapLruCache. Every getter returns null until init has run.
 */
package com.dorbedor.radio.network;

import android.app.ActivityManager;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public class VolleyQueue {
	private static ImageLoader mImageLoader;
	private static RequestQueue mRequestQueue;
	private static RequestQueue mImageRequestQueue;
	public static BitmapLruCache mBitMapCache;

	private VolleyQueue() {

	}

	public static RequestQueue getRequestQueue() {
		return mRequestQueue;
	}

	public static ImageLoader getImageLoader() {
		return mImageLoader;
	}

	public static RequestQueue getImageRequestQueue() {
		return mImageRequestQueue;
	}

	public static void init(Context context) {
		mImageRequestQueue = Volley.newRequestQueue(context);
		mRequestQueue = Volley.newRequestQueue(context);
		
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// 内存缓存取应用可用内存的1/8
		int megaByte = 1024 * 1024;
		int memClass = activityManager.getMemoryClass();
		// For example, a memory class of 64 gives 1048576 × 64 / 8 = 8388608, which is passed to
		// BitmapLruCache as maxSize.
		int cacheSize =megaByte*memClass/8;
		mBitMapCache = new BitmapLruCache(cacheSize);
		mImageLoader = new ImageLoader(mImageRequestQueue, mBitMapCache);
	}
	
}
