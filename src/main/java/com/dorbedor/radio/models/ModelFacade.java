/*
 * Static pass-throughs to ModelManager and ContentCacheManager. init hands the context, service
 * flavor and engine player to ModelManager. startSync and stopSync drive its sync timer, and the
 * getters return the components it holds. The last two methods ask ContentCacheManager for local
 * file paths.
 */
package com.dorbedor.radio.models;

import android.content.Context;

import com.dorbedor.radio.models.cache.ModelManager;
import com.dorbedor.radio.models.cache.ContentCacheManager;
import com.dorbedor.radio.models.engine.MusicPlayer;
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
 * Static entry point that forwards to ModelManager and ContentCacheManager; each getter is named
 * after the component it returns.
 */
public class ModelFacade {

    /**
     * One shared, stateless Action1 that swallows every error. In RxJava 1, passing it as the
     * onError handler of subscribe means an error is dropped instead of being raised as
     * OnErrorNotImplementedException.
     */
    public static final Action1<Throwable> ignoreErrorAction = new Action1< Throwable >() {
        @Override
        public void call(Throwable t) {
            //ignore
        }
    };

    /**
     * The player passed in is the engine MusicPlayer, while getPlayer returns the core MusicPlayer
     * type. The two share a simple name, which is why getPlayer spells out the fully qualified
     * type.
     */
    public static void init(Context context, ServiceFlavor serviceFlavor, MusicPlayer player) {
        ModelManager.init(context, serviceFlavor, player);
    }

    public static void setDEVICE_TOKEN(String token) {
        ModelManager.setDEVICE_TOKEN(token);
    }

    /**
     * Starts ModelManager's sync timer; stopSync stops the same timer.
     */
    public static void startSync() {
        ModelManager.startSyncTimer();
    }

    public static void stopSync() {
        ModelManager.stopSyncTimer();
    }

    /**
     * Returns the AccountApi that ModelManager exposes as its user manager.
     */
    public static AccountApi getUserManager() {
        return ModelManager.getUserManager();
    }

    /**
     * Returns ModelManager's music settings.
     */
    public static MusicSettings getMusicSettings() {
        return ModelManager.getMusicSettings();
    }

    /**
     * Returns ModelManager's player.
     */
    public static com.dorbedor.radio.models.core.MusicPlayer getPlayer() {
        return ModelManager.getPlayer();
    }

    public static CommentService getCommentRepository() {
        return ModelManager.getCommentRepository();
    }

    /**
     * Returns ModelManager's relation repository as a UserApi.
     */
    public static UserApi getRelationRepository() {
        return ModelManager.getRelationRepository();
    }

    public static TopicApi getTopicRepository() {
        return ModelManager.getTopicRepository();
    }

    /**
     * Returns ModelManager's content cache manager, typed as DiscoverApi.
     */
    public static DiscoverApi getContentCacheManager() {
        return ModelManager.getContentCacheManager();
    }

    public static FileCacheApi getTvSplashCache() {
        return ModelManager.getTvSplashCache();
    }

    public static PlaylistService getPlaylistRepository() {
        return ModelManager.getPlaylistRepository();
    }

    public static PushParams getPushManager() {
        return ModelManager.getPushManager();
    }

    /**
     * Forwards to ModelManager.getSearchRepository; the facade method has a different name from
     * the one it calls.
     */
    public static SearchApi getSearchStore() {
        return ModelManager.getSearchRepository();
    }

    public static CityShowApi getCityRepository() {
        return ModelManager.getCityRepository();
    }

    public static PayService getPayRepository() {
        return ModelManager.getPayRepository();
    }

    public static PlaylistStore getPlaylistStore() {
        return ModelManager.getPlaylistStore();
    }

    /**
     * Delegates to ContentCacheManager.getH5IndexPathIfReady, which decides what comes back when
     * the index is not ready.
     */
    public static String getH5SplashIndexPath() {
        return ContentCacheManager.getH5IndexPathIfReady();
    }

    public static String getBaikeJsPath() {
        return ContentCacheManager.getLocalBaikeJsPath();
    }
}
