/*
 * Wraps the favorite, unfavorite and offline-cache actions on tracks with user feedback. The
 * favorite pair forward to the track's own like or unLike, report success as a boolean and show a
 * toast on failure. Offline adding caches the tracks, then uses a stored preference flag to show a
 * guide dialog the first time and a plain toast afterwards.
 */
package com.dorbedor.radio.ui.util;

import android.content.Context;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.model.NMusic;
import com.dorbedor.radio.models.utils.PreferenceUtils;
import com.dorbedor.radio.router.Routers;
import com.dorbedor.radio.ui.activity.MusicListForRadioNode;
import com.dorbedor.radio.ui.dialog.DialogHelper;
import com.dorbedor.radio.umengstatistics.UmengManager;
import com.dorbedor.radio.umengstatistics.event.PlayerPageEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 与离线下载相关的一些方法
 */
public class DownloadUtils {
    /**
     * 添加到我喜欢
     */
    public static boolean addToFavorite(NMusic nMusic) {
        // A null track returns false without a toast. The result is true only when like() reports
        // success.
        boolean isSucceed = false;
        if (nMusic != null) {
            if (!nMusic.like()) {
                ToastUtils.shortShowText(R.string.offline_add_music_to_favor);
            } else {
                isSucceed = true;
            }
        }
        return isSucceed;
    }

    /**
     * Mirrors addToFavorite, using unLike() and its own failure text.
     */
    public static boolean addToUnFavorite(NMusic nMusic) {
        boolean isSucceed = false;
        if (nMusic != null) {
            if (!nMusic.unLike()) {
                ToastUtils.shortShowText(R.string.offline_add_music_to_un_favor);
            } else {
                isSucceed = true;
            }
        }
        return isSucceed;
    }

    public static void addToOffline(List<NMusic> nMusics, Context context) {
        // Caching is requested before any feedback, so it happens on both the first-time path and
        // later paths.
        NMusic.caches(nMusics);
        if ((Boolean) PreferenceUtils.get("fist_add_to_offline", true)) {
            // The flag is cleared before the dialog is shown, so later calls take the toast branch
            // even if this dialog is dismissed.
            PreferenceUtils.put("fist_add_to_offline", Boolean.valueOf(false));
            // The Runnable handed to the dialog opens the music list and records a tracking event
            // for the current radio type. When it runs is up to the dialog.
            DialogHelper.showFirstAddToOfflineDialog(context, new Runnable() {
                @Override
                public void run() {
                    //跳转歌曲列表
                    Routers.getInstance().open(new MusicListForRadioNode(50));
                    UmengManager.trackEventWithKeys(PlayerPageEvent.eventId[14], PlayerPageEvent.class,
                            new String[]{PlayerPageEvent.getRadioString(ModelFacade.getPlayer().getRadioType())});
                }
            });
        } else {
            ToastUtils.shortShowText(R.string.tip_add_to_offline);
        }
    }

    /**
     * Convenience wrapper for one track. A null track is still placed in the list as is.
     */
    public static void addSingleToOffline(NMusic nMusic, Context context) {
        List<NMusic> music = new ArrayList<>(1);
        music.add(nMusic);
        addToOffline(music, context);
    }
}
