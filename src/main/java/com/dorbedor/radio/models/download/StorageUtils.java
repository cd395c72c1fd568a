/*
 * Static helpers for the app's external storage. They build the app's root and music cache
 * directories under the external storage root, creating them on demand, and report whether storage
 * is mounted and how many bytes are free or in total. Free space is also checked against a 10 MB
 * floor. The rest decode a bitmap from a local file, format byte counts as text and delete files
 * or directory trees. No mutable state is kept, so each call reads the current storage state
 * again.
 */
package com.dorbedor.radio.models.download;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.DecimalFormat;

public class StorageUtils {

    private static final String SDCARD_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
    /**
     * 1024 * 1024 * 10 = 10,485,760 bytes; the int product fits easily and is widened to long.
     */
    private static final long LOW_STORAGE_THRESHOLD = 1024 * 1024 * 10;
    private static final String MUSIC_CACHE_DIR_NAME = "images_big";

    /**
     * Creates missing parent directories too; throws RuntimeException only when the directory is
     * absent and mkdirs fails. The path has no trailing slash, so callers append "/" themselves.
     */
    public static String getDorbedorRadioSdcardRoot() {
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/dorbedor/radio");
        if (!dir.exists()) {
            if (dir.mkdirs()) {
                return dir.getAbsolutePath();
            } else {
                throw new RuntimeException("dir make fail...");
            }
        } else {
            return dir.getAbsolutePath();
        }
    }

    /**
     * 返回音乐的下载目录，目录创建失败时仍返回该路径
     */
    public static String getMusicCacheDirectory() {
        File rootDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/dorbedor/radio");
        File musicDir = new File(rootDir, MUSIC_CACHE_DIR_NAME);
        if (!musicDir.exists()) {
            if (!musicDir.mkdirs()) {
                // 创建失败时忽略
            }
        }
        // The path is rebuilt from the storage root instead of read from musicDir, and it ends
        // with "/" so a file name can be appended directly.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/dorbedor/radio/" + MUSIC_CACHE_DIR_NAME + "/";
    }

    /**
     * sd卡还能写入吗
     */
    public static boolean isSdCardWrittenable() {
        // Only MEDIA_MOUNTED counts; a read-only mount returns false, the same test
        // isSDCardPresent makes.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }

        return false;
    }

    /**
     * Returns number of available bytes on SD card.
     */
    public static long getAvailableStorage() {
        String storageDirectory = Environment.getExternalStorageDirectory().toString();
        long availableSpace = 0;
        try {
            StatFs stat = new StatFs(storageDirectory);
            // Both factors are cast to long before multiplying; 3,000,000 blocks × 4096 bytes =
            // 12,288,000,000 would overflow int. A RuntimeException from StatFs leaves the result
            // at 0.
            availableSpace = (long) stat.getAvailableBlocks() * (long) stat.getBlockSize();
        } catch (RuntimeException ex) {
        }
        return availableSpace;
    }

    @SuppressLint("NewApi")
    public static long getTotalStorage() {
        String storageDirectory = Environment.getExternalStorageDirectory().toString();
        long sizeAll = 0;
        try {
            StatFs stat = new StatFs(storageDirectory);
            // getTotalBytes exists from API 18; older devices multiply block count by block size
            // in long. The runtime check is why the NewApi lint warning is suppressed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                sizeAll = stat.getTotalBytes();
            } else {
                long totalSize = (long) stat.getBlockCount();
                long size = (long) stat.getBlockSize();
                sizeAll = totalSize * size;
            }
        } catch (RuntimeException ex) {
        }
        return sizeAll;
    }

    /**
     * Checks whether there is enough space on SD card.
     *
     * @return <b>true</b> - if space remaining is not less than
     * {@link #LOW_STORAGE_THRESHOLD}<br />
     * <b>false</b> - if space remaining is less than
     * {@link #LOW_STORAGE_THRESHOLD}
     */
    public static boolean checkAvailableStorage() {
        // getAvailableStorage returns 0 when StatFs fails, so a failed query also reports low
        // space.
        if (getAvailableStorage() < LOW_STORAGE_THRESHOLD) {
            return false;
        }
        return true;
    }

    /**
     * Checks whether SD card is mounted on device.
     *
     * @return <b>true</b> - if SD card is mounted<br />
     * <b>false</b> - otherwise
     */
    public static boolean isSDCardPresent() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * The argument is opened as a local file path. A missing file gives null; decodeStream also
     * gives null when the bytes are not an image. The finally block closes the stream on every
     * path and ignores close errors.
     */
    public static Bitmap getLoacalBitmap(String url) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(url);
            return BitmapFactory.decodeStream(fis);  //把流转化为Bitmap图片
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public static String size(long size) {
        String hrSize = null;
        // size / 1048576 is long division, so m is above 0 only from 1 MiB up. The fraction comes
        // from the float division below: 1,572,864 gives "1.5MB", 2048 gives "2KB", 500 gives
        // "500B". "#.##" drops trailing zeros, and the decimal separator follows the default
        // locale.
        double m = size / 1048576;
        long k = size / 1024;
        if (m > 0) {
            hrSize = new DecimalFormat("#.##").format(size / 1048576f) + "MB";
        } else if (k > 0) {
            hrSize = k + "KB";
        } else {
            hrSize = size + "B";
        }
        return hrSize;
    }

    /**
     * Works recursively and keeps going after a failure: &= turns the result false while the
     * remaining children are still tried.
     */
    public static boolean delete(File f) {
        boolean deleted = true;
        if (f.exists()) {
            if (f.isDirectory()) {
                // Children are deleted first because a non-empty directory cannot be removed. Once
                // the directory is gone, isFile() is false, so the second branch is skipped.
                for (File child : f.listFiles()) {
                    deleted &= delete(child);
                }
                deleted &= f.delete();
            }
            if (f.isFile()) {
                deleted &= f.delete();
            }
            if (!deleted) {
                Log.e(null, "Delete failed;");
            }
        } else {
            Log.e(null, "File does not exist.");
            // A missing path counts as a failed delete.
            deleted = false;
        }
        return deleted;
    }
}
