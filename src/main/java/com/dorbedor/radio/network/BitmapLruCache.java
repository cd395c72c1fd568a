/*
 * Acts as a two-level bitmap cache for Volley's ImageLoader. Lookups check an in-memory LruCache
 * first and fall back to a disk cache, while stores write to both levels. The disk cache is opened
 * by an AsyncTask started from the constructor. Until that task finishes, or if free space is too
 * small, mDiskLruCache stays null and only memory caching happens. Disk entries are keyed by the
 * SHA-1 hex of the original key, and bitmaps are written as JPEG at quality 100.
 */
package com.dorbedor.radio.network;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.StatFs;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;
import com.dorbedor.radio.DorbedorApplication;
import com.dorbedor.radio.utils.StorageUtils;
import com.dorbedor.radio.utils.VersionUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class BitmapLruCache implements ImageLoader.ImageCache {

	/**
	 * This is the memory level, consulted before the disk level on every lookup.
	 */
	private LruCache<String, Bitmap> mLruCache;
	/**
	 * This 100 MB value is both the disk cache's size limit and the usable space required before
	 * the cache is opened at all.
	 */
	private static final int DISK_CACHE_SIZE = 1024 * 1024 * 100;
	/**
	 * The disk cache is opened with one value per entry, so index 0 is each entry's only stream.
	 */
	private static final int DISK_CACHE_INDEX = 0;
	private DiskLruCache mDiskLruCache;
	private final Object mDiskCacheLock = new Object();

	/**
	 * A newly built instance serves memory hits only, until the background open completes.
	 */
	public BitmapLruCache(int maxSize) {
		mLruCache = new LruCache<String, Bitmap>(maxSize);
		new InitDiskCacheTask().execute();
	}
	
	class InitDiskCacheTask extends AsyncTask<File, Void, Void> {
		@Override
		protected Void doInBackground(File... params) {
			// The open runs while holding mDiskCacheLock. The finally below wakes waiters whether
			// the open succeeds, throws, or is skipped for lack of space.
			synchronized (mDiskCacheLock) {
				File cacheDir = getDiskCacheDir(DorbedorApplication.getContext());
				try {
					long availableSpace = getUsableSpace(cacheDir);
					// The check is strict, so with 80 MB usable, or exactly 100 MB, the cache
					// stays null and the class is memory-only.
					if (availableSpace > DISK_CACHE_SIZE) {
						mDiskLruCache = DiskLruCache.open(cacheDir, 1, 1,DISK_CACHE_SIZE);
					}
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					mDiskCacheLock.notifyAll(); // 唤醒被阻塞的线程
				}
			}
			return null;
		}
	}
	
	@Override
	public Bitmap getBitmap(String key) {
		Bitmap data = getBitmapFromMemCache(key);
		if (data == null) { // 内存缓存未命中时查磁盘缓存
			data = getBitmapFromDiskCache(key);
		}
		return data;
	}

	@Override
	public void putBitmap(String key, Bitmap bitmap) {
		addBitmapToCache(key, bitmap);
	}

	private Bitmap getBitmapFromMemCache(String key) {
		return mLruCache.get(key);
	}

	private Bitmap getBitmapFromDiskCache(String key) {
		if(mDiskLruCache != null){
			// The key is hashed the same way as in addBitmapToCache, which is what lets an entry
			// stored earlier be found again.
			final String cacheKey = hashKeyForDisk(key);
			InputStream inputStream = null;
			Bitmap bitmap = null;
			try {
				final DiskLruCache.Snapshot snapshot = mDiskLruCache.get(cacheKey);
				if (snapshot != null) {
					inputStream = snapshot.getInputStream(DISK_CACHE_INDEX);
					if (inputStream != null) {
						// A stream that fails to decode gives null, and the method then falls
						// through to return null, so the caller treats it as a miss.
						bitmap = BitmapFactory.decodeStream(inputStream);
						if(bitmap != null){
							return bitmap; 
						}
						
					}
				}
			} catch (IOException e) {
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
					}
				}
			}
		}
		return null;
	}
	/**
	 * A hashing method that changes a string (like a URL) into a hash suitable
	 * for using as a disk filename.
	 * 
	 */
	public static String hashKeyForDisk(String key) {
		String cacheKey;
		try {
			final MessageDigest mDigest = MessageDigest.getInstance("SHA-1");
			// getBytes uses the platform default charset to turn the key into bytes.
			mDigest.update(key.getBytes());
			cacheKey = bytesToHexString(mDigest.digest());
		} catch (NoSuchAlgorithmException e) {
			// When SHA-1 is unavailable, the key's decimal hashCode is used, which is still a
			// valid file name but not a 40-character hex string.
			cacheKey = String.valueOf(key.hashCode());
		}
		return cacheKey;
	}

	private static String bytesToHexString(byte[] bytes) {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < bytes.length; i++) {
			String hex = Integer.toHexString(0xFF & bytes[i]); // 与0xFF相与，按无符号值转十六进制
			// Single-digit values are padded so each byte yields exactly two characters. For
			// example, 0x0A becomes "0a" rather than "a", so a SHA-1 key is always 40 characters.
			if (hex.length() == 1) {
				builder.append('0');
			}
			builder.append(hex);
		}
		return builder.toString();
	}

	public static File getDiskCacheDir(Context context) {
		return StorageUtils.getImageCacheDirectory(context);
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static long getUsableSpace(File path) {
		if (VersionUtil.hasGingerbread()) {
			return path.getUsableSpace();
		}
		final StatFs stats = new StatFs(path.getPath());
		// On older versions, usable bytes are computed as block size times available blocks. For
		// example, 4096 × 25600 = 104857600. Casting to long first keeps large volumes from
		// overflowing int.
		return (long) stats.getBlockSize() * (long) stats.getAvailableBlocks();
	}

	/**
	 * Being synchronized on the instance serializes concurrent puts; it does not take
	 * mDiskCacheLock.
	 */
	private synchronized void addBitmapToCache(String data, Bitmap bitmap) {

		if (data == null || bitmap == null) { //对Key和Value进行null检查
			return;
		}

		if (mLruCache != null) {
			// A bitmap is added to memory only when the key is absent, so an existing bitmap under
			// the same key is kept.
			if (mLruCache.get(data) == null) {
				mLruCache.put(data, bitmap);
			}
		}
		
		if (mDiskLruCache != null) {
			final String cacheKey = hashKeyForDisk(data);
			DiskLruCache.Editor editor = null;
			try {
				final DiskLruCache.Snapshot snapshot = mDiskLruCache.get(cacheKey);
				// The disk write happens only when no entry exists yet. An existing entry's
				// snapshot is just closed and left unchanged, and a null editor skips the write.
				if (snapshot == null) {
					editor = mDiskLruCache.edit(cacheKey);
					if (editor != null) {
						final OutputStream out = editor.newOutputStream(DISK_CACHE_INDEX);
						try {
							// JPEG has no alpha channel, so transparent images come back from disk
							// opaque.
							bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
						} finally {
							out.close();
						}
						editor.commit();
					}
				} else {
					snapshot.close();
				}
			} catch (IOException e) {
				// On an IO failure the edit is aborted, so a partial entry is never committed.
				if (editor != null) {
					try {
						editor.abort();
					} catch (IOException ignored) {
					}
				}
			}
		}
		
	}
}
