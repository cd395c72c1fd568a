/*
 * Keeps the TV splash image cached on disk. refresh() asks the API for the current picture and its
 * md5. When the md5 differs from the stored one, it loads the picture with Picasso and saves it as
 * a PNG in the cache directory named by that md5, then records the md5 in preferences.
 * getTvSplashFile() uses that stored md5 to find the file.
 */
package com.dorbedor.radio.models.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.core.FileCacheApi;
import com.dorbedor.radio.models.core.IMAPIClient;
import com.dorbedor.radio.models.model.NTVSplash;
import com.dorbedor.radio.models.utils.PreferenceUtils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;

import rx.functions.Action1;

public class TvSplashCache implements FileCacheApi {
	private Context context;
    private IMAPIClient apiClient;

	TvSplashCache(Context ctx, IMAPIClient apiClient) {
        this.context = ctx;
        this.apiClient = apiClient;
    }

    @Override
    public void refresh() {
        apiClient.getTVSplash().subscribe(new Action1<NTVSplash>() {
            @Override
            public void call(final NTVSplash tvSplash) {
                String hashCode = (String) PreferenceUtils.get("splash_tv_pic_hash", "");
                if (!tvSplash.pic_url_md5.equals(hashCode)) {//如果新的图片md5和本地图片的不一样
                    // The file named after the previous md5 is removed before the new picture is
                    // fetched.
                    File picFile = new File(context.getCacheDir().getAbsolutePath(), hashCode);
                    if (picFile.exists()) {
                        picFile.delete();
                    }
                    Bitmap bitmap;
                    try {
                        // Picasso's get() loads synchronously on the calling thread, so this runs
                        // inside the subscription callback rather than asynchronously.
                        bitmap = Picasso.with(context)
                                .load(tvSplash.pic_url)
                                .get();
                        picFile = new File(context.getCacheDir().getAbsolutePath(), tvSplash.pic_url_md5);
                        FileOutputStream fos = new FileOutputStream(picFile);
                        try {
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        } finally {
                            fos.close();
                        }
                        // The md5 is saved only after the PNG has been fully written, so
                        // getTvSplashFile never points to a file that was not completed.
                        PreferenceUtils.put("splash_tv_pic_hash", tvSplash.pic_url_md5);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // On any failure the file being handled is removed; the stored md5 is left
                        // unchanged, so the next refresh tries again.
                        if (picFile.exists())
                            picFile.delete();
                    }
                }
            }
        }, ModelFacade.ignoreErrorAction);
    }

    @Override
    public File getTvSplashFile() {
        // Returns null when no md5 has been stored or the file for it has been removed from the
        // cache directory.
        String hashCode = (String) PreferenceUtils.get("splash_tv_pic_hash", "");
        if (!TextUtils.isEmpty(hashCode)) {
            File existFile = new File(context.getCacheDir().getAbsolutePath(), hashCode);
            if (existFile.exists()) {
                return existFile;
            }
        }
        return null;
    }

}
