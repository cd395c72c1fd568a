/*
 * Wraps the Universal Image Loader singleton behind static calls, so screens can show images in
 * ImageViews, fetch them through a listener, or load a Bitmap directly. getInstance is the single
 * path to the library and initializes it on first use, and every other method goes through it. The
 * display and load names are aliases that end in displayImage.
 */
package com.dorbedor.radio.helper;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.dorbedor.radio.DorbedorApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

/**
 * The older screens' image loading, over Universal Image Loader (set up on first use with its
 * defaults and the application context). The variants with a drawable show it while loading and
 * when the image fails.
 */
public class ImageLoader {

    public static com.nostra13.universalimageloader.core.ImageLoader getInstance() {
        com.nostra13.universalimageloader.core.ImageLoader loader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        // The isInited check makes initialization happen once; later calls reuse the configured
        // loader.
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(DorbedorApplication.getAppContext()));
        }
        return loader;
    }

    /**
     * Builds a fresh options object on each call; the one drawable also covers an empty or null
     * uri, and results are cached in memory and on disk.
     */
    private static DisplayImageOptions withPlaceholder(int drawableRes) {
        return new DisplayImageOptions.Builder().showImageOnLoading(drawableRes).showImageForEmptyUri(drawableRes)
                .showImageOnFail(drawableRes).cacheInMemory(true).cacheOnDisk(true).build();
    }

    /**
     * Uses the loader's default display options rather than the placeholder set built above.
     */
    public static void displayImage(String uri, ImageView imageView) {
        getInstance().displayImage(uri, imageView);
    }

    public static void displayImage(String uri, ImageView imageView, DisplayImageOptions options) {
        getInstance().displayImage(uri, imageView, options);
    }

    public static void displayImage(String uri, ImageView imageView, int drawableRes) {
        getInstance().displayImage(uri, imageView, withPlaceholder(drawableRes));
    }

    public static void display(String uri, ImageView imageView) {
        displayImage(uri, imageView);
    }

    public static void display(String uri, ImageView imageView, int drawableRes) {
        displayImage(uri, imageView, drawableRes);
    }

    public static void load(String uri, ImageView imageView) {
        displayImage(uri, imageView);
    }

    public static void load(String uri, ImageView imageView, int drawableRes) {
        displayImage(uri, imageView, drawableRes);
    }

    /**
     * Loads with no target view, so the result reaches only the listener.
     */
    public static void load(String uri, ImageLoadingListener listener) {
        getInstance().loadImage(uri, listener);
    }

    /** Loads on the calling thread (any UIL uri, e.g. "assets://name.png"). */
    public static Bitmap loadBitmap(String uri) {
        return getInstance().loadImageSync(uri);
    }

    /** Pauses loading while a list flings. */
    public static class ListScrollListener extends PauseOnScrollListener {
        public ListScrollListener() {
            // The flags keep loading running during a normal scroll and pause it only during a
            // fling.
            super(getInstance(), false, true);
        }
    }

    /**
     * Adds nothing to ListScrollListener and behaves the same.
     */
    public static class ScrollListener extends ListScrollListener {
    }
}
