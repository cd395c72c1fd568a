package com.dorbedor.radio.models;

import android.content.Context;

import com.dorbedor.radio.models.cache.ModelManager;
import com.dorbedor.radio.models.cache.ContentCacheManager;
import com.dorbedor.radio.models.c.MusicPlayer;
import com.dorbedor.radio.models.core.AccountApi;
import com.dorbedor.radio.models.core.CityShowApi;
import com.dorbedor.radio.models.core.CommentService;
import com.dorbedor.radio.models.core.DiscoverApi;
import com.dorbedor.radio.models.core.FileCacheApi;
import com.dorbedor.radio.models.core.MusicSettings;
import com.dorbedor.radio.models.core.PayService;
import com.dorbedor.radio.models.core.PlaylistService;
import com.dorbedor.radio.models.core.PlaylistStore;
import com.dorbedor.radio.models.core.PushParams;
import com.dorbedor.radio.models.core.SearchApi;
import com.dorbedor.radio.models.core.TopicApi;
import com.dorbedor.radio.models.core.UserApi;
import com.dorbedor.radio.models.utils.ServiceFlavor;

import rx.functions.Action1;

/**
 * Static entry point that forwards to ModelManager and ContentCacheManager; each getter returns
 * the component named in its body.
 */
public class ModelFacade {

    /**
     * A shared, stateless error action that drops any Throwable; pass it where a failure should be
     * silently ignored.
     */
    public static final Action1<Throwable> ignoreErrorAction = new Action1< Throwable >() {
        @Override
        public void call(Throwable t) {
            //ignore
        }
    };

    public static void init(Context context, ServiceFlavor serviceFlavor, MusicPlayer player) {
        ModelManager.init(context, serviceFlavor, player);
    }

    public static void setDEVICE_TOKEN(String token) {
        ModelManager.setDEVICE_TOKEN(token);
    }

    public static void startSync() {
        ModelManager.startSyncTimer();
    }

    public static void stopSync() {
        ModelManager.stopSyncTimer();
    }

    /**
     * Returns ModelManager's user manager as an AccountApi.
     */
    public static AccountApi getPlayer() {
        return ModelManager.getUserManager();
    }

    /**
     * Returns ModelManager's cache manager as MusicSettings.
     */
    public static MusicSettings getPlayList() {
        return ModelManager.getCacheManager();
    }

    /**
     * Returns ModelManager's music manager.
     */
    public static com.dorbedor.radio.models.core.MusicPlayer getUserManager() {
        return ModelManager.getMusicManager();
    }

    /**
     * Returns ModelManager's comment repository.
     */
    public static CommentService getDownloadState() {
        return ModelManager.getCommentRepository();
    }

    /**
     * Returns ModelManager's channel repository as a UserApi.
     */
    public static UserApi getPlayerCallbacks() {
        return ModelManager.getChannelRepository();
    }

    public static TopicApi getMusicHistory() {
        return ModelManager.getSearchRepository();
    }

    public static DiscoverApi getFavorites() {
        return ModelManager.getMessageRepository();
    }

    public static FileCacheApi getRadioStore() {
        return ModelManager.getPushManager();
    }

    public static PlaylistService getCommentStore() {
        return ModelManager.getFavourRepository();
    }

    public static PushParams getNetworkState() {
        return ModelManager.getArtistRepository();
    }

    public static SearchApi getSearchStore() {
        return ModelManager.getFollowRepository();
    }

    public static CityShowApi getAccountStore() {
        return ModelManager.getNotificationRepository();
    }

    public static PayService getCacheStore() {
        return ModelManager.getPayRepository();
    }

    public static PlaylistStore getSettings() {
        return ModelManager.getSyncRepository();
    }

    /**
     * Returns ContentCacheManager's H5 index path when it is ready.
     */
    public static String getDeviceId() {
        return ContentCacheManager.getH5IndexPathIfReady();
    }

    /**
     * Returns the local Baike JS path from ContentCacheManager.
     */
    public static String getDeviceToken() {
        return ContentCacheManager.getLocalBaikeJsPath();
    }
}
