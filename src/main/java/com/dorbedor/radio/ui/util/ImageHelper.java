/*
 * Wraps the Picasso image library in static helpers that load URLs, drawable resources and saved
 * cover files into image views, view backgrounds, notification views and a nine-cell grid. init
 * must run before anything else. It stores the application context and screen size, and it builds
 * the shared placeholder, black drawable, dimming paint, load subject and RenderScript blur kernel
 * that later calls use. Blurred and dimmed variants are built inside Picasso transformations: they
 * scale the bitmap down, blur it through one shared kernel under a lock, and cache the result
 * under a key derived from the URL. Cover art can be saved to and read back from a cover folder on
 * external storage, and the cache helpers measure or empty that folder plus two cache folders.
 */
package com.dorbedor.radio.ui.util;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;
import com.squareup.picasso.Transformation;
import com.dorbedor.radio.R;
import com.dorbedor.radio.models.download.Utils;
import com.dorbedor.radio.models.model.NMusic;
import com.dorbedor.radio.models.utils.DensityUtils;
import com.dorbedor.radio.models.utils.FileUtils;
import com.dorbedor.radio.ui.widget.NineImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class ImageHelper {
    /**
     * Picasso transformation that writes each decoded bitmap as a JPEG at quality 90 into the
     * cover folder, then passes the same bitmap on unchanged, so the image still shows while a
     * copy is kept. The file name is the last path segment of the URL plus ".cover", the same name
     * getCoverFile looks for. For example, a URL ending in "/a1.jpg" is stored as "a1.jpg.cover".
     */
    public static class CoverSaveTransform implements Transformation {

        /**
         * Source URL, used both for the saved file name and for the cache key.
         */
        private final String url;

        public CoverSaveTransform(String url) {
            this.url = url;
        }

        @Override
        public Bitmap transform(Bitmap bitmap) {
            // Only the text after the final slash is kept; a URL without any slash uses the whole
            // string as the name.
            String[] tmp = url.split("/");
            File destFile = new File(getCoverDir(), tmp[tmp.length - 1] + ".cover");

            FileOutputStream out = null;
            // A write failure is only printed. The stream is closed in the catch, and the bitmap
            // is still returned, so a failed save does not fail the image load.
            try {
                out = new FileOutputStream(destFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            }
            // Picasso accepts the input bitmap as the result when it is not recycled, so no copy
            // is made here.
            return bitmap;
        }

        @Override
        public String key() {
            // The distinct key keeps this result apart in Picasso's memory cache from a plain load
            // of the same URL.
            return "saveCover_" + url;
        }
    }


    /**
     * Set by init. It is used where no view context is at hand: notifications, cache folder paths
     * and density lookups.
     */
    private static Context appContext;
    /**
     * Solid colour from the blur mask colour resource. Many helpers show it while loading and on
     * error; where disableAnimation is false, null is passed in its place.
     */
    private static Drawable placeholder;
    /**
     * Default blur radius, used by init and createBlurredBitmap. Other callers pass 8 to
     * applyRenderScriptBlur instead.
     */
    private static int blurRadius = 16;
    /**
     * Filter paint that halves red, green and blue and keeps alpha. For example, a pixel (200,
     * 100, 40) is drawn as (100, 50, 20).
     */
    private static Paint dimPaint;

    private static ColorDrawable blackDrawable;

    /**
     * Emits true or false once per finished loadMusicCoverBlur request. As a PublishSubject, it
     * only passes on events sent after a subscriber joins.
     */
    private static rx.subjects.PublishSubject<Boolean> loadSubject;

    /**
     * One RenderScript context and one blur kernel for four 8-bit channels are created in init and
     * shared by every blur. Because their settings are changed per call, applyRenderScriptBlur
     * locks on blurScript.
     */
    private static RenderScript renderScript;
    private static ScriptIntrinsicBlur blurScript;

    /**
     * Must be called once before any other helper, since every shared static here stays null until
     * then. Calling it again replaces all of them.
     */
    public static void init(Context ctx) {
        appContext = ctx;

        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();

        // These public fields keep the display size as it was at init time; nothing else here
        // updates them.
        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;

        placeholder = new ColorDrawable(ctx.getResources().getColor(R.color.common_blur_mask));

        // Row-major 4x5 colour matrix: the diagonal 0.5 entries halve each colour channel, and
        // alpha passes through at 1.
        ColorMatrix cm = new ColorMatrix(new float[]{
                0.5f, 0, 0, 0, 0,
                0, 0.5f, 0, 0, 0,
                0, 0, 0.5f, 0, 0,
                0, 0, 0, 1, 0
        });

        dimPaint = new Paint();
        dimPaint.setColorFilter(new ColorMatrixColorFilter(cm));

        blackDrawable = new ColorDrawable(0xff000000);

        loadSubject = rx.subjects.PublishSubject.create();

        renderScript = RenderScript.create(ctx);
        blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        blurScript.setRadius(blurRadius);
    }


    public static void loadUrl(String url, ImageView view) {
        Picasso.with(view.getContext()).load(url).noFade().into(view);
    }

    /**
     * Picks one of four paths. A URL with errorRes 0 loads with the black drawable as the error
     * image and the shared placeholder. A URL with a resource uses that resource as both
     * placeholder and error. No URL with a resource loads the resource through loadResBlurred. No
     * URL and no resource only logs, and the view keeps what it shows.
     */
    public static void loadCover(String coverUrl, ImageView imageView, int errorRes) {
        if (TextUtils.isEmpty(coverUrl) && errorRes == 0) {
            Log.e("AAA", "can not set radio cover with null uri and 0 res");
        }

        if (!TextUtils.isEmpty(coverUrl)) {
            if (errorRes == 0) {
                loadUrlWithDrawableMask(coverUrl, imageView, blackDrawable, true);
            } else {
                loadUrlWithPlaceholderError(coverUrl, imageView, errorRes, errorRes);
            }
        } else {
            if (errorRes != 0) {
                loadResBlurred(errorRes, imageView, true);
            }
        }
    }


    /**
     * With disableAnimation true, the shared placeholder is set; with false, null is passed as the
     * placeholder.
     */
    public static void loadResWithMask(@DrawableRes int res, ImageView imageView, boolean disableAnimation) {
        Picasso.with(imageView.getContext()).load(res).placeholder(disableAnimation ? placeholder : null).into(imageView);
    }

    /**
     * Tagged with ImageHelper.class, so pause, resume and ScrollListener act on it. RGB_565 stores
     * two bytes per pixel and drops alpha.
     */
    public static void loadResBlurred(@DrawableRes int res, ImageView imageView, boolean disableAnimation) {
        Picasso.with(imageView.getContext()).load(res).tag(ImageHelper.class).placeholder(disableAnimation ? placeholder : null).config(Bitmap.Config.RGB_565).into(imageView);
    }

    public static void loadUrlWithMask(String url, ImageView imageView, boolean disableAnimation) {
        Picasso.with(imageView.getContext()).load(url).tag(ImageHelper.class).placeholder(disableAnimation ? placeholder : null).config(Bitmap.Config.RGB_565).into(imageView);
    }

    /**
     * A value of 0 means no resource for either argument, so an id of 0 is never handed to
     * Picasso.
     */
    public static void loadUrlWithPlaceholderError(String url, ImageView imageView, @DrawableRes int placeholderRes, @DrawableRes int errorRes) {
        RequestCreator creator = Picasso.with(imageView.getContext()).load(url).tag(ImageHelper.class);
        if (placeholderRes != 0) {
            creator.placeholder(placeholderRes);
        }
        if (errorRes != 0) {
            creator.error(errorRes);
        }
        creator.config(Bitmap.Config.RGB_565).into(imageView);
    }

    /**
     * The given drawable is used only on error; the placeholder comes from disableAnimation as in
     * the other helpers.
     */
    public static void loadUrlWithDrawableMask(String url, ImageView imageView, Drawable placeholderErrorDrawable, boolean disableAnimation) {

        Picasso.with(imageView.getContext()).load(url).tag(ImageHelper.class).error(placeholderErrorDrawable).placeholder(disableAnimation ? placeholder : null).config(Bitmap.Config.RGB_565).into(imageView);
    }


    /**
     * Acts only on requests tagged with ImageHelper.class; ScrollListener calls this when a list
     * comes to rest.
     */
    public static void resume(Context context) {
        Picasso.with(context).resumeTag(ImageHelper.class);
    }

    /**
     * Holds back requests tagged with ImageHelper.class until resume is called with the same tag.
     */
    public static void pause(Context context) {
        Picasso.with(context).pauseTag(ImageHelper.class);
    }

    /**
     * Each int is boxed to an Integer and used as its own tag.
     */
    public static void resumeRequestsByTags(Context context, int... tags) {
        for (int tag : tags) {
            Picasso.with(context).resumeTag(tag);
        }
    }

    public static void pauseRequestsByTags(Context context, int... tags) {
        for (int tag : tags) {
            Picasso.with(context).pauseTag(tag);
        }
    }

    public static void cancelRequest(Context context, Target target) {
        Picasso.with(context).cancelRequest(target);
    }

    /**
     * Passing Long.valueOf(id) with the id given to loadNineGrid stops that grid's pending cell
     * load.
     */
    public static void cancelRequestsByTag(Context context, Object object) {
        Picasso.with(context).cancelTag(object);
    }

    /**
     * With shouldCancelable true, the request gets the ImageHelper.class tag, so pause, resume and
     * cancel by that tag reach it; otherwise it carries no tag.
     */
    public static void loadResWithTag(@DrawableRes int res, ImageView imageView, boolean shouldCancelable) {
        if (shouldCancelable) {
            Picasso.with(imageView.getContext()).load(res).tag(ImageHelper.class).into(imageView);
        } else {
            Picasso.with(imageView.getContext()).load(res).into(imageView);
        }
    }


    public static int screenWidth;
    public static int screenHeight;

    /**
     * The view is held through a WeakReference, so the pending request does not keep it alive. If
     * the view is gone when the bitmap arrives, nothing is set. A failed load leaves the
     * background as it was.
     */
    public static void loadResAsBackground(@DrawableRes int res, View view) {
        final WeakReference<View> viewRef = new WeakReference<>(view);
        Picasso.with(view.getContext()).load(res).into(new Target() {
            @Override
            public void onBitmapFailed(Drawable error) {

            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }

            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
                if (viewRef != null && viewRef.get() != null) {
                    KeyboardUtils.setBackgroundCompat(viewRef.get(), new BitmapDrawable(viewRef.get().getResources(), bitmap));
                }
            }
        });
    }

    /**
     * The shared placeholder serves for both loading and error; no transformation is applied.
     */
    public static void loadUrlBlurred(String url, ImageView imageView) {
        Picasso.with(imageView.getContext()).load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }


    /**
     * The transformation passes a null view reference to createBlurredBitmap, so its bitmap branch
     * runs: the image is scaled to one eighth of each side and blurred with radius 16.
     */
    public static void loadUrlBlurredTransform(final String url, ImageView imageView) {
        Picasso.with(imageView.getContext())
                .load(url)
                .placeholder(placeholder)
                .error(placeholder)
                .transform(new Transformation() {
                    @Override
                    public Bitmap transform(Bitmap bitmap) {
                        final Bitmap result = createBlurredBitmap(url + "_blur", null, bitmap);
                        // The result is a new bitmap, so the source is recycled, as Picasso
                        // requires when a transformation returns a different instance.
                        bitmap.recycle();
                        return result;
                    }

                    @Override
                    public String key() {
                        // loadBlurBackgroundWithFallback builds the same key for the same URL.
                        return url + "_blur";
                    }
                })
                .into(imageView);
    }

    /**
     * Scales red, green and blue by 1 - coefficient and keeps alpha. With coefficient 0.3, a pixel
     * (200, 100, 50) becomes (140, 70, 35); 0 leaves colours as they are, and 1 gives black. The
     * key includes the coefficient, so each level is cached separately.
     */
    public static void loadGrayMask(ImageView imageView, final String url, @DrawableRes int errorRes, final float coefficient) {
        RequestCreator creator = Picasso.with(imageView.getContext()).load(url);

        // A non-zero errorRes serves as both placeholder and error image; otherwise the black
        // drawable does.
        if (errorRes != 0) {
            creator.placeholder(errorRes).error(errorRes);
        } else {
            creator.placeholder(blackDrawable).error(blackDrawable);
        }

        creator.transform(new Transformation() {
            @Override
            public Bitmap transform(Bitmap bitmap) {
                // The output is a new RGB_565 bitmap of the same size, so any transparency in the
                // source is lost.
                Bitmap bmpGrayScale = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.RGB_565);
                Canvas c = new Canvas(bmpGrayScale);
                Paint paint = new Paint();
                ColorMatrix cm = new ColorMatrix(new float[]{
                        1 - coefficient, 0, 0, 0, 0,
                        0, 1 - coefficient, 0, 0, 0,
                        0, 0, 1 - coefficient, 0, 0,
                        0, 0, 0, 1, 0
                });
                ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
                paint.setColorFilter(f);
                c.drawBitmap(bitmap, 0, 0, paint);
                // Recycled because a different bitmap is returned.
                bitmap.recycle();
                return bmpGrayScale;
            }

            @Override
            public String key() {
                return url + "_gray_mask_" + coefficient;
            }
        }).into(imageView);

    }

    /**
     * Works in two steps. First, the URL loads into originImageView with no placeholder and no
     * fade. Only after that succeeds, the same URL loads again into blurImageView through a
     * transformation that cuts a screen-sized strip, flips it vertically and blurs it with radius
     * 8. blurImageView is held weakly, so the second load is skipped if it has been collected by
     * then.
     */
    public static void loadBlurredBackground(final String url, ImageView originImageView, ImageView blurImageView) {
        final WeakReference<ImageView> viewRef = new WeakReference<>(blurImageView);
        Picasso.with(originImageView.getContext())
                .load(url)
                .noPlaceholder()
                .noFade()
                .into(originImageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        if (anyReferenceCleared(viewRef)) return;
                        Picasso.with(viewRef.get().getContext())
                                .load(url).noPlaceholder().noFade()
                                .transform(new Transformation() {
                                    @Override
                                    public Bitmap transform(Bitmap bitmap) {
                                        // If the view is gone by decode time, the source is
                                        // returned unchanged, because Picasso needs a non-null
                                        // result.
                                        if (!anyReferenceCleared(viewRef)) {

                                            // The screen size comes from DensityUtils at the
                                            // moment of the transform, not from the fields set in
                                            // init.
                                            int screenHeight = DensityUtils.getScreenHeight(appContext);
                                            int screenWidth = DensityUtils.getScreenWidth(appContext);

                                            // Each ratio is the scale that would make the bitmap
                                            // fill the screen in one direction; the branch below
                                            // follows the larger one, as a centre-crop fill would.
                                            float ratioH = (float) screenHeight / bitmap.getHeight();
                                            float ratioW = (float) screenWidth / bitmap.getWidth();

                                            // Both the padding above the screen bottom and the
                                            // strip height are 144dp; at density 3 that is 432px
                                            // each.
                                            int padding = DensityUtils.dp2px(appContext, 48.0f * 3);
                                            int imageHeight = DensityUtils.dp2px(appContext, 48.0f * 3);

                                            // Map the screen region to bitmap coordinates and cut a strip from it
                                            float left, top, cropWidth, cropHeight;
                                            // The height ratio wins: the bitmap, scaled by ratioH,
                                            // overflows sideways and is centred. For a 500x500
                                            // bitmap on a 1080x1920 screen at density 3: ratioH
                                            // 3.84, ratioW 2.16, left (1920 - 1080) / 2 / 3.84 =
                                            // 109.4, top (1920 - 432 - 432) / 3.84 = 275, width
                                            // 1080 / 3.84 = 281.3, height 432 / 3.84 = 112.5.
                                            if (ratioH > ratioW) {
                                                left = ((float) bitmap.getWidth() * ratioH - screenWidth) / 2 / ratioH;
                                                top = (screenHeight - imageHeight - padding) / ratioH;
                                                cropWidth = screenWidth / ratioH;
                                                cropHeight = imageHeight / ratioH;
                                            } else {
                                                // The width ratio wins: the scaled bitmap overflows
                                                // vertically, and half the overflow is cut from the
                                                // top. The strip spans the full bitmap width and
                                                // ends 144dp above the visible bottom, mapped back
                                                // to bitmap pixels by dividing by ratioW.
                                                float scaledHeight = (float) bitmap.getHeight() * ratioW;
                                                top = (scaledHeight - (scaledHeight - screenHeight) / 2 - imageHeight - padding) / ratioW;
                                                cropWidth = bitmap.getWidth();
                                                cropHeight = imageHeight / ratioW;
                                                left = 0f;
                                            }
                                            Bitmap mirrored = null;
                                            Matrix matrix = new Matrix();
                                            // A y scale of -1 mirrors the strip top to bottom.
                                            matrix.preScale(1.0f, -1.0f);
                                            // The strip must lie inside the bitmap. If it does
                                            // not, the source is returned as it is, since the
                                            // image library fails on a null result. The float
                                            // bounds are truncated to int when cutting.
                                            if (left + cropWidth <= bitmap.getWidth() && top + cropHeight <= bitmap.getHeight()) {
                                                // The strip is cut and flipped in one call, with
                                                // filtering on, then blurred in place with radius 8.
                                                mirrored = Bitmap.createBitmap(bitmap, (int) left, (int) top, (int) cropWidth, (int) cropHeight, matrix, true);
                                                applyRenderScriptBlur(mirrored, 8f, true);
                                            } else {
                                                return bitmap;
                                            }

                                            // The source is recycled because the mirrored strip, a
                                            // new bitmap, is returned.
                                            bitmap.recycle();
                                            return mirrored;
                                        } else {
                                            return bitmap;
                                        }
                                    }

                                    @Override
                                    public String key() {
                                        return url + "_blur_new_musician";
                                    }
                                }).into(viewRef.get());
                    }

                    @Override
                    public void onError() {
                    }
                });
    }


    /**
     * First loads the URL into targetHolder with the shared placeholder. On success,
     * targetHolder's background colour is set to 0, which is fully transparent, and the same URL
     * loads into imageView scaled to one eighth and blurred with radius 16. Both views are held
     * weakly, so the second step is skipped if either is gone.
     */
    public static void loadBlurBackgroundWithFallback(final String url, ImageView targetHolder, ImageView imageView) {
        final WeakReference<ImageView> viewRef = new WeakReference<>(imageView);
        final WeakReference<ImageView> targetRef = new WeakReference<>(targetHolder);
        Picasso.with(targetHolder.getContext())
                .load(url)
                .placeholder(placeholder)
                .error(placeholder)
                .into(targetHolder, new Callback() {

                    @Override
                    public void onError() {

                    }

                    @Override
                    public void onSuccess() {
                        if (anyReferenceCleared(viewRef, targetRef)) return;
                        targetRef.get().setBackgroundColor(0);
                        Picasso.with(viewRef.get().getContext()).load(url).noPlaceholder().noFade()
                                .transform(new Transformation() {
                                    @Override
                                    public Bitmap transform(Bitmap bitmap) {
                                        if (!anyReferenceCleared(viewRef)) {
                                            // Null URL and null view reference send
                                            // createBlurredBitmap down its bitmap branch.
                                            final Bitmap result = createBlurredBitmap(null, null, bitmap);
                                            bitmap.recycle();
                                            return result;
                                        } else {
                                            return bitmap;
                                        }
                                    }

                                    @Override
                                    public String key() {
                                        return url + "_blur";
                                    }
                                })
                                .into(viewRef.get());
                    }
                });
    }

    /**
     * Same two-step flow as loadBlurBackgroundWithFallback. Here the blurred bitmap is also drawn
     * through dimPaint, and it is cached under its own "_blur_dim" key so it does not collide with
     * the undimmed version. Only imageView is held weakly, and targetHolder's background is left
     * alone.
     */
    public static void loadBlurBackgroundCanvas(final String url, ImageView targetHolder, ImageView imageView) {
        final WeakReference<ImageView> viewRef = new WeakReference<>(imageView);
        Picasso.with(targetHolder.getContext())
                .load(url)
                .placeholder(placeholder)
                .error(placeholder)
                .into(targetHolder, new Callback() {
                    @Override
                    public void onError() {

                    }

                    @Override
                    public void onSuccess() {
                        if (anyReferenceCleared(viewRef)) {
                            return;
                        }
                        Picasso.with(viewRef.get().getContext()).load(url).noFade().noPlaceholder().transform(new Transformation() {
                            @Override
                            public Bitmap transform(Bitmap bitmap) {
                                if (!anyReferenceCleared(viewRef)) {
                                    final Bitmap result = createBlurredBitmap(null, null, bitmap);
                                    final Canvas canvas = new Canvas(result);
                                    canvas.drawBitmap(result, 0, 0, dimPaint);
                                    bitmap.recycle();
                                    return result;
                                } else {
                                    return bitmap;
                                }
                            }

                            @Override
                            public String key() {
                                return url + "_blur_dim";
                            }
                        }).into(viewRef.get());
                    }
                });
    }

    /**
     * Loads the saved cover file when one exists, otherwise the cover URL. When the track is
     * cached and no file exists yet, CoverSaveTransform writes one during this load, so later
     * calls read from disk. Each outcome sends true or false on loadSubject. On success, the
     * flipped, blurred cover is also loaded into blurImageView if that view still exists.
     */
    public static void loadMusicCoverBlur(final NMusic music, ImageView coverImage, final ImageView blurImageView) {

        final WeakReference<ImageView> blurViewRef = new WeakReference<>(blurImageView);

        // getCoverFile returns null when no saved file exists.
        final File cover = getCoverFile(music.getCover());
        RequestCreator creator;
        if (cover == null) {
            creator = Picasso.with(coverImage.getContext()).load(music.getCover());
        } else {
            creator = Picasso.with(coverImage.getContext()).load(cover);
        }
        creator
                .placeholder(placeholder).error(placeholder);

        if (music.isInCache() && cover == null) {
            creator.transform(new CoverSaveTransform(music.getCover()));
        }
        creator.into(coverImage, new Callback() {
            @Override
            public void onSuccess() {
                // Sent before the weak reference check, so observers hear of every success, even
                // when the blur view has been collected.
                loadSubject.onNext(true);
                if (anyReferenceCleared(blurViewRef)) return;
                loadReversedBlurCover(blurViewRef.get(), music);
            }

            @Override
            public void onError() {
                loadSubject.onNext(false);
            }
        });
    }

    /**
     * A null or empty URL starts no request and leaves the view as is; a res of 0 means no
     * placeholder or error image.
     */
    public static void loadUrlWithRes(String url, ImageView imageView, int res) {
        if (!TextUtils.isEmpty(url)) {
            RequestCreator creator =
                    Picasso.with(imageView.getContext()).load(url);
            if (res != 0) {
                creator.error(res).placeholder(res);
            }
            creator.config(Bitmap.Config.RGB_565).into(imageView);
        }
    }

    /**
     * A null drawable means no placeholder and no error image are set.
     */
    public static void loadUrlWithDrawable(String url, ImageView imageView, Drawable drawable) {
        RequestCreator creator =
                Picasso.with(imageView.getContext()).load(url);

        if (drawable != null) {
            creator.error(drawable).placeholder(drawable);
        }

        creator.into(imageView);
    }

    /**
     * Uses the application context, since no view is available. Picasso sets the loaded bitmap on
     * viewId inside remoteViews and reposts the notification under the given id.
     */
    public static void loadIntoNotification(String uri, RemoteViews remoteViews, int viewId, int id, Notification notification) {
        Picasso.with(appContext).load(uri).into(remoteViews, viewId, id, notification);
    }

    /**
     * Cancels the pending request for this remoteViews and viewId pair.
     */
    public static void cancelIntoNotification(RemoteViews remoteViews, int viewId) {
        Picasso.with(appContext).cancelRequest(remoteViews, viewId);
    }

    public static void loadUrlWithTransform(String url, ImageView imageView, Transformation transform){
        Picasso.with(imageView.getContext()).load(url).error(placeholder).placeholder(placeholder).transform(transform).into(imageView);
    }

    public static void loadUrlWithResSize(String url, int size, ImageView imageView){
        Picasso.with(imageView.getContext()).load(url).error(size).placeholder(size).into(imageView);
    }

    public static void loadUrlIntoTarget(String url, Context context, Target target){
        Picasso.with(context).load(url).error(placeholder).placeholder(placeholder).into(target);
    }

    /**
     * An empty URL sets the resource directly and at once, without a Picasso request.
     */
    public static void loadUrlOrRes(String url, ImageView iv, int res){
        if(TextUtils.isEmpty(url)){
            iv.setImageResource(res);
        }else{
            loadUrlWithRes(url, iv, res);
        }
    }

    public static void loadTransformed(String uri, ImageView imageView, Transformation transform){
        loadUrlWithTransform(uri, imageView, transform);
    }

    public static void loadUrlWithCallback(String url, ImageView imageView, Callback callback){
        Picasso.with(imageView.getContext()).load(url).error(placeholder).placeholder(placeholder).into(imageView, callback);
    }

    /**
     * Fills the grid cells one after another, starting at index 0; only one request is in flight
     * at a time. Each image is resized to w by h and centre-cropped. The requests are tagged with
     * the id as a Long, so cancelRequestsByTag with Long.valueOf(id) stops the chain. An empty
     * urls array throws ArrayIndexOutOfBoundsException at urls[0].
     */
    public static void loadNineGrid(final long id, final NineImageView nineGrid, final int w, final int h, final String... urls) {
        final WeakReference<NineImageView> viewRef = new WeakReference<>(nineGrid);

        // Shared counter holding the index of the cell being loaded; every callback in the chain
        // reads and advances this one object.
        final IntHolder holder = new IntHolder(0);
        loadNineGridCell(id, holder, nineGrid.getContext(), viewRef, w, h, urls);
    }

    /**
     * Builds a Target for the current index, hands it to the grid under that index, and starts the
     * request. The callbacks then start the next cell, so the grid is filled in order.
     */
    private static void loadNineGridCell(final long id, final IntHolder holder, final Context context, final WeakReference<NineImageView> viewRef, final int w, final int h, final String... urls) {
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
                if (anyReferenceCleared(viewRef)) return;
                // The bitmap goes to the current index before the counter moves on.
                viewRef.get().setBitmap(bitmap, loadedFrom, holder.getValue());
                holder.setInteger(holder.getValue() + 1);
                // The chain advances from a delivered bitmap or a failed cell and stops once the
                // index reaches urls.length.
                if (holder.getValue() != urls.length) {
                    loadNineGridCell(id, holder, viewRef.get().getContext(), viewRef, w, h, urls);
                }
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                Log.v("AAA", "errorDrawable");
                // A failed cell is skipped: it gets no bitmap, and the chain moves on to the next
                // index.
                if (anyReferenceCleared(viewRef)) return;
                holder.setInteger(holder.getValue() + 1);
                if (holder.getValue() != urls.length) {
                    loadNineGridCell(id, holder, viewRef.get().getContext(), viewRef, w, h, urls);
                }
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };

        viewRef.get().setTarget(holder.getValue(), target);
        // The id is boxed as a Long, so only a Long tag with the same value matches it.
        Picasso.with(context).load(urls[holder.getValue()]).resize(w, h).centerCrop().tag(Long.valueOf(id)).into(target);
    }


    /**
     * Returns a cold Observable, so nothing is deleted until it is subscribed to; the work then
     * runs on the computation scheduler. It empties the okcache folder in internal cache, deletes
     * the uil-images folder in external cache, then deletes the music cover root folder. Any
     * IOException ends with onError and no value. Otherwise a single null is emitted, followed by
     * completion.
     */
    public static Observable<Object> clearCache() {
        return Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                String musicCoverDir = Utils.getMusicCoverRootSaveDir();

                try {
                    File okCacheDir = new File(appContext.getCacheDir().getAbsolutePath(), "okcache");
                    if (okCacheDir.exists() && okCacheDir.isDirectory()) {
                        FileUtils.cleanDirectory(okCacheDir);
                    }
                    File cacheDir = new File(appContext.getExternalCacheDir(), "uil-images");
                    if (cacheDir.exists() && cacheDir.isDirectory()) {
                        FileUtils.deleteDirectory(cacheDir);
                    }
                    FileUtils.deleteDirectory(new File(musicCoverDir));

                } catch (IOException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                    return;
                }

                subscriber.onNext(null);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.computation());
    }

    /**
     * Adds the byte sizes of the uil-images, music cover and okcache folders and converts the
     * total to mebibytes. A folder that is missing, or a cover path that is empty, counts as 0.
     * For example, 3,145,728 bytes in total gives 3.0.
     */
    public static float getCacheSizeMb() {
        String musicCoverDirPath = Utils.getMusicCoverRootSaveDir();
        File musicCoverDir = null;
        if (!TextUtils.isEmpty(musicCoverDirPath)) {
            musicCoverDir = new File(musicCoverDirPath);
        }
        File uilDir = new File(appContext.getExternalCacheDir(), "uil-images");
        File okhttpCacheDir = new File(appContext.getCacheDir().getAbsolutePath(), "okcache");

        long size = 0l;
        long sizeUil = 0l;
        long sizeOkhttp = 0l;

        if (uilDir.exists() && uilDir.isDirectory()) {
            sizeUil = FileUtils.getFolderSize(uilDir);
        }

        if (musicCoverDir != null && musicCoverDir.isDirectory()) {
            size = FileUtils.getFolderSize(musicCoverDir);
        }

        if (okhttpCacheDir.exists() && okhttpCacheDir.isDirectory()) {
            sizeOkhttp = FileUtils.getFolderSize(okhttpCacheDir);
        }


        // Dividing by 1024f turns the long total into a float before the second division, so
        // fractions of a megabyte are kept.
        return (size + sizeUil + sizeOkhttp) / 1024f / 1024f;
    }

    /**
     * A live view takes priority: the view is drawn into an ARGB_4444 bitmap of its size, scaled
     * to one eighth and blurred in place with radius 16. Otherwise the given bitmap is scaled and
     * blurred the same way, and with neither, null is returned. url is not read. A 640x480 source
     * gives an 80x60 result. A side under 8 pixels divides to 0, and createScaledBitmap throws
     * IllegalArgumentException on a zero size.
     */
    public static Bitmap createBlurredBitmap(String url, @Nullable WeakReference<View> viewRef, @Nullable Bitmap bitmap) {
        int divisor = 8;
        final Bitmap result;
        View view = viewRef != null ? viewRef.get() : null;
        if (view != null) {
            int w = view.getWidth();
            int h = view.getHeight();

            final Bitmap drawingCache = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
            view.draw(new Canvas(drawingCache));

            // Filtering is off, so scaling picks the nearest pixels. Blurring at one eighth size
            // costs less, and a radius of 16 there spreads over about 128 source pixels.
            result = Bitmap.createScaledBitmap(drawingCache, w / divisor, h / divisor, false);

            applyRenderScriptBlur(result, blurRadius, true);
        } else if (bitmap != null) {
            result = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / divisor, bitmap.getHeight() / divisor, false);
            applyRenderScriptBlur(result, blurRadius, true);
        } else {
            result = null;
        }
        return result;
    }

    /**
     * The transformation scales the cover to one eighth, draws it through dimPaint, flips it top
     * to bottom and blurs it with radius 8. The black drawable shows while loading and on error.
     * loadMusicCoverBlur calls this after the cover itself has loaded.
     */
    public static void loadReversedBlurCover(final ImageView view, final NMusic music) {
        final WeakReference<ImageView> viewRef = new WeakReference<>(view);
        Picasso.with(view.getContext())
                .load(music.getCover())
                .placeholder(blackDrawable)
                .error(blackDrawable)
                .transform(new Transformation() {
                    @Override
                    public Bitmap transform(Bitmap bitmap) {
                        final Bitmap result;
                        if (!anyReferenceCleared(viewRef)) {
                            int divisor = 8;

                            result = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / divisor, bitmap.getHeight() / divisor, false);

                            final Canvas canvas = new Canvas(result);
                            canvas.drawBitmap(result, 0, 0, dimPaint);

                            Matrix matrix = new Matrix();
                            matrix.preScale(1.0f, -1.0f);
                            // Filtering is off here; the full area is copied with only the
                            // vertical flip applied.
                            final Bitmap mirrored = Bitmap.createBitmap(result, 0, 0, result.getWidth(), result.getHeight(), matrix, false);

                            applyRenderScriptBlur(mirrored, 8, true);
                            // Only the source is recycled; the mirrored copy is what Picasso
                            // receives.
                            bitmap.recycle();
                            return mirrored;
                        } else {
                            return bitmap;
                        }
                    }

                    @Override
                    public String key() {
                        return music.getCover() + "_blur_reverse";
                    }
                }).into(view);
    }

    /**
     * Same dim and blur steps as loadReversedBlurCover but without the flip or a fade, cached
     * under its own key. On success, the view's background becomes transparent and
     * callback.onSuccess runs; on error, it turns opaque black and callback.onFail runs. Neither
     * runs if the view has been collected, and callback must not be null.
     */
    public static void loadLrcBackground(final ImageView view, final NMusic music, final MusicLoadCallback callback) {
        final WeakReference<ImageView> viewRef = new WeakReference<>(view);
        Picasso.with(view.getContext())
                .load(music.getCover()).noFade()
                .transform(new Transformation() {
                    @Override
                    public Bitmap transform(Bitmap bitmap) {
                        final Bitmap result;
                        if (!anyReferenceCleared(viewRef)) {
                            int divisor = 8;

                            result = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / divisor, bitmap.getHeight() / divisor, false);

                            final Canvas canvas = new Canvas(result);
                            canvas.drawBitmap(result, 0, 0, dimPaint);

                            applyRenderScriptBlur(result, 8, true);
                            bitmap.recycle();
                            return result;
                        } else {
                            return bitmap;
                        }
                    }

                    @Override
                    public String key() {
                        return music.getCover() + "_blur_lrc";
                    }
                }).into(view, new Callback() {
            @Override
            public void onSuccess() {
                if (!anyReferenceCleared(viewRef)) {
                    viewRef.get().setBackgroundColor(0);
                    callback.onSuccess(music);
                }
            }

            @Override
            public void onError() {
                if (!anyReferenceCleared(viewRef)) {
                    viewRef.get().setBackgroundColor(0xff000000);
                    callback.onFail(music);
                }
            }
        });
    }

    /**
     * Copies the bitmap into an input Allocation, runs the shared kernel into a second Allocation
     * of the same type, and copies the result back. With canReuseInBitmap true, which every caller
     * here passes, the source bitmap itself is overwritten; otherwise a new bitmap of the same
     * size and config receives it.
     */
    private static Bitmap applyRenderScriptBlur(Bitmap bitmap, float radius, boolean canReuseInBitmap) {
        Allocation in = Allocation.createFromBitmap(renderScript, bitmap);
        Bitmap outBitmap = canReuseInBitmap ? bitmap : Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        Allocation out = Allocation.createTyped(renderScript, in.getType());
        // The radius and input are set on the one shared kernel just before forEach. Without the
        // lock, Picasso worker threads blurring at the same time could run with each other's
        // radius or input.
        synchronized (blurScript) {
            blurScript.setRadius(radius);
            blurScript.setInput(in);
            blurScript.forEach(out);
        }
        out.copyTo(outBitmap);
        // Both Allocations are destroyed right after the copy to free their native memory; the
        // bitmap no longer depends on them.
        in.destroy();
        out.destroy();
        return outBitmap;
    }


    /**
     * Pauses the requests tagged with ImageHelper.class while a list scrolls and resumes them when
     * it comes to rest.
     */
    public static class ScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // An idle state resumes the tagged requests; touch scrolling and flinging both pause
            // them.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                resume(view.getContext());
            } else {
                pause(view.getContext());
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    }

    /**
     * Reports how loadLrcBackground ended, passing back the same music object that was requested.
     */
    public interface MusicLoadCallback {
        void onSuccess(NMusic music);

        void onFail(NMusic music);
    }

    /**
     * Delivers on the Android main thread. init must have run, or loadSubject is still null.
     */
    public static Observable<Boolean> observeLoading() {
        return loadSubject.asObservable().observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Returns true when any reference is null or its referent has been collected, and false when
     * no references are passed. Callers use it as a guard before every get().
     */
    private static boolean anyReferenceCleared(WeakReference... refs) {
        for (WeakReference ref : refs) {
            if (ref == null || ref.get() == null) return true;
        }
        return false;
    }


    /**
     * Returns a fixed folder under the external storage root, creating it when missing. mkdir
     * creates only the last level, so null comes back if a parent folder is absent. Null is also
     * returned when creation fails or an exception is thrown.
     */
    public static File getAlbumDir() {
        File appDir = null;
        try {
            File dir =
                    new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                            + "/dorbedor/看见音乐相册");
            if (dir.exists() || dir.mkdir()) {
                appDir = dir;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return appDir;
    }

    /**
     * Same pattern as getAlbumDir, for the folder that CoverSaveTransform writes to and
     * getCoverFile reads from; it can return null in the same cases.
     */
    public static File getCoverDir() {
        File appDir = null;
        try {
            File dir =
                    new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                            + "/dorbedor/cover");
            if (dir.exists() || dir.mkdir()) {
                appDir = dir;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return appDir;
    }

    /**
     * Builds the name exactly as CoverSaveTransform does, from the last URL segment plus ".cover".
     * Returns null when that file does not exist; url must not be null.
     */
    private static File getCoverFile(String url) {
        String[] tmp = url.split("/");

        File fileNameFile = new File(getCoverDir(), tmp[tmp.length - 1] + ".cover");

        if (!fileNameFile.exists()) {
            return null;
        }
        return fileNameFile;
    }

}
