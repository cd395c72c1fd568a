/*
 * Builds the app-wide model layer and keeps it in static fields: one shared OkHttpClient, the
 * database helper, two Retrofit API clients, and the player and repositories chosen by the service
 * flavor. init must run before any getter is used, because the getters return null until then.
 * init runs only once, returning early while appContext is set, and release nulls most of the
 * fields so that init can run again. Every request goes through a header interceptor that reads
 * sessionId and deviceToken at send time, so values set later apply to every following call. A
 * 120-second timer and, for flavors that reach the shared setup, user, network and sign-in events
 * all lead to syncData, which refreshes the cached data.
 */
package com.dorbedor.radio.models.cache;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.table.TableUtils;
import com.dorbedor.radio.models.json.GsonConverterFactory2;
import com.dorbedor.radio.models.json.HttpNetworkFetcher;
import com.dorbedor.radio.models.core.AccountApi;
import com.dorbedor.radio.models.core.CommentService;
import com.dorbedor.radio.models.core.DiscoverApi;
import com.dorbedor.radio.models.core.FileCacheApi;
import com.dorbedor.radio.models.core.IMAPIClient;
import com.dorbedor.radio.models.core.IMPayAPIClient;
import com.dorbedor.radio.models.core.MusicDownloader;
import com.dorbedor.radio.models.core.MusicPlayer;
import com.dorbedor.radio.models.core.MusicSettings;
import com.dorbedor.radio.models.core.PayService;
import com.dorbedor.radio.models.core.PlaylistService;
import com.dorbedor.radio.models.core.PlaylistStore;
import com.dorbedor.radio.models.core.PushParams;
import com.dorbedor.radio.models.core.CityShowApi;
import com.dorbedor.radio.models.core.SearchApi;
import com.dorbedor.radio.models.core.TopicApi;
import com.dorbedor.radio.models.core.UserApi;
import com.dorbedor.radio.models.database.IMDBHelper;
import com.dorbedor.radio.models.datacollection.CollectionManager;
import com.dorbedor.radio.models.inner.NCache;
import com.dorbedor.radio.models.model.NMusic;
import com.dorbedor.radio.models.model.NRadio;
import com.dorbedor.radio.models.model.NUser;
import com.dorbedor.radio.models.prefs.FeatureFlags;
import com.dorbedor.radio.models.utils.DensityUtils;
import com.dorbedor.radio.models.utils.NetworkHelper;
import com.dorbedor.radio.models.utils.PreferenceUtils;
import com.dorbedor.radio.models.utils.ServiceFlavor;
import com.dorbedor.radio.models.utils.SimpleSubscriber;
import com.squareup.picasso.Downloader;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.sql.SQLException;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ModelManager {

    /**
     * These are the base URLs and API version used unless init takes overrides from preferences;
     * apiVersion is sent with every request as X-Version.
     */
    private static final String defaultApiUrl = "https://m.musicapp.example";
    private static final String payApiUrl = "https://pay.musicapp.example";
    private static final String defaultApiVersion = "4.8";
    private static Context appContext;
    private static AccountApi userManager;
    private static MusicSettings musicSettings;
    private static MusicPlayer player;
    private static NMusic.NMusicDelegate musicDelegate;
    private static CommentService commentRepository;
    private static UserApi relationRepository;
    private static TopicApi topicRepository;
    private static MusicDownloader musicDownloader;
    private static DiscoverApi contentCacheManager;
    private static PushParams pushManager;
    private static PlaylistService playlistRepository;
    private static SearchApi searchRepository;
    private static CityShowApi cityRepository;
    private static PayService payRepository;
    private static PlaylistStore playlistStore;


    private static IMDBHelper dbHelper;
    private static OkHttpClient okHttpClient; // App内共享

    /**
     * Starts empty, so no X-Sid header is sent until setSessionId stores a non-empty value.
     */
    private static String sessionId = "";

    /**
     * Null until setDEVICE_TOKEN is called; the X-Device-Token header is left out while this is
     * null or empty.
     */
    private static String deviceToken;
    private static FileCacheApi tvSplashCache;
    private static String apiVersion;
    private static String apiUrl;
    private static String payUrl;
    /**
     * Stays null if the cache directory could not be created or the Cache constructor threw.
     */
    private static Cache okHttpCache;
    /**
     * Checked by startSyncTimer and stopSyncTimer so that at most one periodic sync is active.
     */
    private static Subscription syncSubscription;

    /**
     * Package-private, so only classes in this package read or change the session id that the
     * interceptor sends.
     */
    static String getSessionId() {
        return sessionId;
    }

    static void setSessionId(String sessionId) {
        ModelManager.sessionId = sessionId;
    }

    public static void setDEVICE_TOKEN(String deviceToken) {
        ModelManager.deviceToken = deviceToken;
    }

    public static Context getAppContext() {
        return appContext;
    }


    public static AccountApi getUserManager() {
        return userManager;
    }

    public static MusicSettings getMusicSettings() {
        return musicSettings;
    }

    public static MusicPlayer getPlayer() {
        return player;
    }

    public static NMusic.NMusicDelegate getMusicDelegate() {
        return musicDelegate;
    }

    public static CommentService getCommentRepository() {
        return commentRepository;
    }

    public static UserApi getRelationRepository() {
        return relationRepository;
    }

    public static TopicApi getTopicRepository() {
        return topicRepository;
    }

    public static DiscoverApi getContentCacheManager() {
        return contentCacheManager;
    }

    public static FileCacheApi getTvSplashCache() {
        return tvSplashCache;
    }

    public static PushParams getPushManager() {
        return pushManager;
    }

    public static PlaylistService getPlaylistRepository() {
        return playlistRepository;
    }

    public static SearchApi getSearchRepository() {
        return searchRepository;
    }

    public static CityShowApi getCityRepository() {
        return cityRepository;
    }

    public static PayService getPayRepository() {
        return payRepository;
    }

    public static PlaylistStore getPlaylistStore() {
        return playlistStore;
    }

    /**
     * engine is passed to PlayerImpl for every flavor. context is stored statically and used for
     * preferences, the cache directory, the database helper and Picasso.
     */
    public static void init(Context context, ServiceFlavor serviceFlavor, com.dorbedor.radio.models.engine.MusicPlayer engine) {
        // Later calls do nothing until release sets appContext back to null.
        if (appContext != null) return;
        appContext = context;
        PreferenceUtils.init(context);
        final IMAPIClient apiClient;
        IMPayAPIClient payApiClient;

        NetworkHelper.init(context);
        // When this flag reports disabled, the three endpoints are read from stored preferences,
        // each falling back to its constant; otherwise the constants are used directly.
        if (!FeatureFlags.isEnabled("is_in_debug_mode", true)) {
            apiUrl = (String) PreferenceUtils.get("debug_api_url", defaultApiUrl);
            apiVersion = (String) PreferenceUtils.get("debug_api_version", defaultApiVersion);
            payUrl = (String) PreferenceUtils.get("debug_pay_url", payApiUrl);
        } else {
            apiUrl = defaultApiUrl;
            apiVersion = defaultApiVersion;
            payUrl = payApiUrl;
        }


        // Read once here and captured by the interceptor, so every request carries the same
        // X-Android-Id.
        final String androidId = DensityUtils.getAndroidId(context);

        try {
            // The disk cache is 40 * 1024 * 1024 = 41,943,040 bytes under cacheDir/okcache. If
            // mkdir returns false or anything throws, okHttpCache stays null and is handed to the
            // builder unchanged.
            File okCache = new File(getAppContext().getCacheDir().getAbsolutePath(), "okcache");
            if (!okCache.exists()) {
                if (okCache.mkdir()) {
                    okHttpCache = new Cache(okCache, 40 * 1024 * 1024);
                }
            } else {
                okHttpCache = new Cache(okCache, 40 * 1024 * 1024);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.v("AAA", "create cache fail");
        }


        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Log.d("OkHttpClient", message);
            }
        });
        // request headers carry the session id, so they are only logged in debug builds
        logging.setLevel(isDebugMode() ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);

        // Define Internceptor
        Interceptor addHeaderInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // Runs for every request sent through okHttpClient. The headers are appended with
                // addHeader, so a header the request already carries is kept alongside the new
                // one.
                Request original = chain.request();
                Request.Builder builder = original.newBuilder()
                        .addHeader("X-Version", apiVersion)
                        .addHeader("X-Android-Id", androidId)
                        .addHeader("User-Agent", "IM_ANDROID")
                        .addHeader("X-App-Version", DensityUtils.getAppVersion(appContext));
                if (!TextUtils.isEmpty(sessionId)) {
                    builder.addHeader("X-Sid", sessionId);
                }
                if (!TextUtils.isEmpty(deviceToken)) {
                    builder.addHeader("X-Device-Token", deviceToken);
                }
                original = builder.build();
                return chain.proceed(original);
            }
        };


        // The header interceptor is added before the logging one, so logged requests already show
        // the added headers.
        okHttpClient = new OkHttpClient.Builder()
                .cache(okHttpCache)
                .addInterceptor(addHeaderInterceptor)
                .addInterceptor(logging).build();


        Gson gson = new Gson();

        // Init/Create models
        dbHelper = OpenHelperManager.getHelper(context, IMDBHelper.class);

        // Both Retrofit instances share the client, Gson and database helper and differ only in
        // base URL. The call adapter subscribes each call on Schedulers.io(), so the repositories
        // switch results to the main thread with observeOn.
        Retrofit retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(apiUrl)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
                .addConverterFactory(GsonConverterFactory2.create(gson, dbHelper)).build();
        Retrofit payRetrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(payUrl)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
                .addConverterFactory(GsonConverterFactory2.create(gson, dbHelper)).build();
        apiClient = retrofit.create(IMAPIClient.class);
        payApiClient = payRetrofit.create(IMPayAPIClient.class);

        // The overridden load logs any image URI that lacks "/resize_" and still loads it as
        // usual.
        Picasso picasso = new Picasso.Builder(context)
                .memoryCache(new LruCache(DensityUtils.getMemoryCacheSize(context)))
                .downloader(new HttpNetworkFetcher(okHttpClient) {
                    @Override
                    public Downloader.Response load(Uri uri, int networkPolicy) throws IOException {
                        if (!uri.toString().contains("/resize_")) {
                            Log.v("Picasso", "image request not resize ! : " + uri.toString());
                        }
                        return super.load(uri, networkPolicy);
                    }
                }).build();
        // Picasso throws IllegalStateException once a singleton exists, for example on an init
        // after release; the exception is ignored and the earlier instance stays in use.
        try {
            Picasso.setSingletonInstance(picasso);
        } catch (IllegalStateException ignored) {
        }

        // IM builds the downloader, user manager and player, then breaks to the shared setup
        // below, and so does any other flavor through default. PUBLIC_BC and TV return early, so
        // they get none of the repositories or listeners created after the switch.
        switch (serviceFlavor) {
            case IM: {
                musicDownloader = new MusicDownloaderImpl(context);
                userManager = new UserManager(context, apiClient, gson);
                // One RadioMusicManager instance is stored as both musicSettings and
                // musicDelegate.
                RadioMusicManager proxy = new RadioMusicManager(apiClient, dbHelper, musicDownloader);
                musicSettings = proxy;
                musicDelegate = proxy;
                player = new PlayerImpl(context, proxy, serviceFlavor, engine);
                break;
            }
            case PUBLIC_BC: {
                musicDownloader = new MusicDownloaderImpl(context);
                RadioMusicManager proxy = new RadioMusicManager(apiClient, dbHelper, musicDownloader);
                musicSettings = proxy;
                musicDelegate = proxy;
                player = new PlayerImpl(context, proxy, serviceFlavor, engine);

                // Only PUBLIC_BC sets playlistStore, and it returns before any startSyncTimer
                // call, so no periodic sync runs for it.
                playlistStore = new SessionManager(context, apiClient, gson, dbHelper, musicDownloader);
                return;
            }
            case TV: {
                // TV uses the single-argument constructor, with no database helper or downloader,
                // and calls CollectionManager.init itself because it skips the shared setup.
                RadioMusicManager tvProxy = new RadioMusicManager(apiClient);
                musicSettings = tvProxy;
                musicDelegate = tvProxy;
                player = new PlayerImpl(context, tvProxy, serviceFlavor, engine);
                player.setOnlyWiFi(false);
                player.setIsTv(true);
                CollectionManager.init(appContext, okHttpClient);
                tvSplashCache = new TvSplashCache(context, apiClient);
                // For TV, userManager is null, so each syncData call skips the user branch and
                // only refreshes tvSplashCache.
                startSyncTimer();
                return;
            }
            default:
                break;
        }

        commentRepository = new CommentRepositoryImpl(context, apiClient, gson, dbHelper);
        topicRepository = new TopicRepository(apiClient, dbHelper, gson);
        relationRepository = new RelationRepository(context, apiClient, gson, dbHelper);
        contentCacheManager = new ContentCacheManager(context, apiClient, musicDownloader, gson);
        playlistRepository = new PlaylistRepositoryImpl(apiClient, gson, dbHelper);
        pushManager = new PushManager(context, userManager);
        searchRepository = new SearchRepository(context, apiClient);
        cityRepository = new CityRepository(context, apiClient, gson);
        payRepository = new PayRepositoryImpl(apiClient, payApiClient);

        // The timer's initial delay is 0, so a sync is attempted at once and then every 120 s.
        startSyncTimer();
        // distinctUntilChanged drops repeated equal users, and each real change triggers syncData
        // two seconds later.
        userManager.observeUser()
                .distinctUntilChanged()
                .delay(2, TimeUnit.SECONDS)
                .subscribe(new SimpleSubscriber<NUser>(new Action1<NUser>() {
                    @Override
                    public void call(NUser nUser) {
                        syncData();
                    }
                }));

        // true notifies userManager, musicSettings and playlistRepository of sign-in. false
        // notifies them of sign-out, stops a like or gene radio, and empties the NCache table that
        // PlaylistRepositoryImpl reads its page-1 caches from.
        userManager.observeSignedIn().subscribe(new SimpleSubscriber<Boolean>(new Action1<Boolean>() {
            @Override
            public void call(Boolean isLogin) {
                if (isLogin) {
                    userManager.onSignedIn();
                    musicSettings.onSignedIn();
                    playlistRepository.onSignedIn();
                } else {
                    userManager.onSignedOut();
                    musicSettings.onSignedOut();
                    playlistRepository.onSignedOut();
                    // Only these two radio types are replaced by RadioNULL; any other radio keeps
                    // playing after sign-out.
                    if (player.getRadioType() == NRadio.RadioLIKE || player.getRadioType() == NRadio.RadioGENE)
                        player.playRadio(NRadio.RadioNULL);
                    clearCacheTable();
                }
            }
        }));

        // skip(1) ignores the first network type emitted, so only later changes call syncData,
        // which itself checks connectivity.
        NetworkHelper.observeType().skip(1).subscribe(new SimpleSubscriber<Integer>(new Action1<Integer>() {
            @Override
            public void call(Integer type) {
                syncData();
            }
        }));

        CollectionManager.init(appContext, okHttpClient);
    }

    /**
     * Deletes every NCache row; a SQLException is only printed, so callers carry on either way.
     */
    private static void clearCacheTable() {
        try {
            TableUtils.clearTable(dbHelper.getConnectionSource(), NCache.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    public static OkHttpClient getHttpClient() {
        return okHttpClient;
    }

    public static String getApiUrl() {
        return apiUrl;
    }

    public static String getApiVersion() {
        return apiVersion;
    }


    /**
     * 未知:0
     * 不是debug: -1
     * 是debug: 1
     */
    private static int debugFlag = 0;

    /**
     * Reads the boolean static field ENABLE_DEBUG of class com.dorbedor.radio.a by reflection and
     * caches the result in debugFlag, so the reflection runs once. For a static field the object
     * passed to getBoolean is ignored. If the class or field can't be read, false is returned and
     * nothing is cached, so the lookup is tried again on the next call.
     */
    public static boolean isDebugMode() {
        if (debugFlag != 0) return debugFlag > 0;
        try {
            Class<?> buildConfig = Class.forName("com.dorbedor.radio.a");
            Field DEBUG = buildConfig.getField("ENABLE_DEBUG");
            boolean isDebug = DEBUG.getBoolean(buildConfig);
            debugFlag = isDebug ? 1 : -1;
            return debugFlag > 0;
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Runs on the timer thread, a delay thread or the caller's thread. It refreshes user,
     * settings, comments and content only when the network is connected and getCurrentUser is
     * non-null, and records lastSyncTime when it does. tvSplashCache is refreshed whenever it
     * exists, even offline or signed out.
     */
    private static void syncData() {
        if (NetworkHelper.isConnected() && userManager != null && userManager.getCurrentUser() != null) {
            Log.v("AAA", "sync once");
            lastSyncTime = System.currentTimeMillis();
            userManager.refresh();
            musicSettings.refresh();
            commentRepository.refresh();
            contentCacheManager.refresh();
        }
        if (tvSplashCache != null)
            tvSplashCache.refresh();
    }

    /**
     * Volatile because syncData writes it from Rx threads while startSyncTimer reads it. It starts
     * at class-load time.
     */
    private static volatile long lastSyncTime = System.currentTimeMillis();

    public static void startSyncTimer() {
        // A new timer is created only when none exists or the previous one was unsubscribed, so
        // repeated calls never stack timers.
        if (syncSubscription == null || syncSubscription.isUnsubscribed()) {
            // the elapsed-time check has no effect; the timer is started either way
            if ((System.currentTimeMillis() - lastSyncTime) < 1000 * 60 * 2) {
            }
            // interval(0, 120, SECONDS) emits at 0 s, 120 s, 240 s and so on, on RxJava's
            // computation scheduler, so syncData runs off the main thread.
            syncSubscription = Observable.interval(0, 120, TimeUnit.SECONDS).subscribe(new SimpleSubscriber<Long>(new Action1<Long>() {
                @Override
                public void call(Long integer) {
                    syncData();
                }
            }));
        }

    }

    public static void stopSyncTimer() {
        // The subscription is kept in the field after unsubscribing; startSyncTimer sees
        // isUnsubscribed() and creates a fresh one.
        if (syncSubscription != null && !syncSubscription.isUnsubscribed()) {
            syncSubscription.unsubscribe();
        }
    }

    /**
     * Stops the timer first so that no sync runs while fields are being nulled. releaseHelper
     * pairs with the getHelper call in init. player.pause() requires player to be non-null.
     * okHttpClient, the URL and version fields, tvSplashCache, sessionId and deviceToken are not
     * cleared, and a later init reassigns the ones it sets.
     */
    public static void release() {
        stopSyncTimer();
        appContext = null;
        userManager = null;
        OpenHelperManager.releaseHelper();
        dbHelper = null;
        musicSettings = null;
        player.pause();
        player = null;
        musicDelegate = null;
        commentRepository = null;
        relationRepository = null;
        topicRepository = null;
        musicDownloader = null;
        contentCacheManager = null;
        pushManager = null;
        playlistRepository = null;
        searchRepository = null;
        cityRepository = null;
        payRepository = null;
        playlistStore = null;
    }
}
