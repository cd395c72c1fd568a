/*
 * Keeps the discover-page content cache in step with the server: refresh() fetches one splash
 * manifest and compares its timestamps and hashes with values kept in preferences. Where something
 * changed, it downloads the h5 splash zip, the baike script, the tag and genre lists, hot words,
 * banner state, the carousel, musician genres or default search words. Read methods serve those
 * copies back, each falling back to a bundled raw resource or a default when nothing is stored.
 * Boolean flags prevent a second refresh from starting an update that is still running. The
 * banner-remind and carousel values are pushed through subjects, so subscribers receive the stored
 * value first and later updates as they happen.
 */
package com.dorbedor.radio.models.cache;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.dorbedor.radio.model.R;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.core.DiscoverApi;
import com.dorbedor.radio.models.core.IMAPIClient;
import com.dorbedor.radio.models.core.MusicDownloader;
import com.dorbedor.radio.models.download.DownloadTask;
import com.dorbedor.radio.models.download.DownloadTaskListener;
import com.dorbedor.radio.models.download.Utils;
import com.dorbedor.radio.models.inner.NGenreAll;
import com.dorbedor.radio.models.inner.NHotWords;
import com.dorbedor.radio.models.inner.NSplash;
import com.dorbedor.radio.models.inner.NTagAll;
import com.dorbedor.radio.models.model.NBannerList;
import com.dorbedor.radio.models.model.NCarouselList;
import com.dorbedor.radio.models.model.NGenre;
import com.dorbedor.radio.models.model.NSearchWords;
import com.dorbedor.radio.models.model.NTagGroup;
import com.dorbedor.radio.models.utils.FileUtils;
import com.dorbedor.radio.models.utils.PreferenceUtils;
import com.dorbedor.radio.models.utils.SimpleSubscriber;
import com.dorbedor.radio.models.utils.StreamUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;
import rx.subjects.SerializedSubject;

public class ContentCacheManager implements DiscoverApi {
    private MusicDownloader downloader;
    private IMAPIClient apiClient;
    /**
     * The updating flags are set when a download or fetch starts and cleared when it finishes or
     * fails, so overlapping refresh() calls skip work already in flight; h5Updating also hides the
     * h5 index and zip paths while it is true.
     */
    private boolean h5Updating = false;
    private boolean baikeJsUpdating = false;
    private boolean tagListUpdating = false;
    private boolean genreListUpdating = false;
    private boolean usingSplash = false;//正在使用启动页数据(例如webview正在展示启动页的h5页面），所以，当前不能更新数据，否则，会造成一般s问题
    private boolean usingBaikeJs = false;
    /**
     * Target directory for the extracted h5 package; it is wiped before each download and each
     * extraction.
     */
    private String h5RootDir;
    private Context context;
    private final Gson gson;
    /**
     * Both names resolve under context.getFilesDir(); refresh() writes these files and
     * getTagGroups/loadGenres read them.
     */
    private static String tagGroupFileName = "tag_group.json";
    private static String genreListFileName = "genre_list.json";
    /**
     * A BehaviorSubject replays its latest value, so a late subscriber still gets the current
     * red-dot state.
     */
    private BehaviorSubject<Boolean> bannerRemindSubject = BehaviorSubject.create();
    /**
     * Wrapped in SerializedSubject because onNext is called both from the constructor's io-thread
     * load and from refresh() callbacks.
     */
    private SerializedSubject<NCarouselList, NCarouselList> carouselSubject = new SerializedSubject<>(BehaviorSubject.<NCarouselList>create());

	/**
	 * Package-private, so instances are created from within this package; the saved h5 root path
	 * is fixed here and used by every h5 method.
	 */
	ContentCacheManager(Context ctx, IMAPIClient apiClient, MusicDownloader downloader, Gson gson) {
        this.context = ctx;
        this.apiClient = apiClient;
        this.gson = gson;
        this.downloader = downloader;
        h5RootDir = Utils.getH5SplashRootSaveDir() + "index/";
        // Publishes the stored remind flag synchronously (true when nothing has been saved yet),
        // so observeBannerRemind() has a value immediately.
        bannerRemindSubject.onNext((Boolean) PreferenceUtils.get("splash_is_remind_banner_update", true));
        Observable.create(new Observable.OnSubscribe<NCarouselList>() {
            @Override
            public void call(Subscriber<? super NCarouselList> subscriber) {
                // Restores the last carousel saved by refresh(); the "{}" default parses to an
                // empty list object instead of leaving the subject without a value.
                subscriber.onNext(gson.fromJson((String) PreferenceUtils.get("splash_carousel_list", "{}"), NCarouselList.class));
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Action1<NCarouselList>() {
            @Override
            public void call(NCarouselList nCarouselList) {
                carouselSubject.onNext(nCarouselList);
            }
        }, ModelFacade.ignoreErrorAction);
    }

    @Override
    public void refresh() {
        apiClient.getSplash().subscribe(new Action1<NSplash>() {
            @Override
            public void call(final NSplash nSplash) {
                long currentTimestamp = System.currentTimeMillis() / 1000;
                //h5启动页：启动页zip_timestamp大于当前时间，同时，启动页数据没有处于被使用状态时才更新
                long h5RefreshTimestamp = (Long) PreferenceUtils.get("splash_h5_refresh_time", nSplash.zip_timestamp > currentTimestamp ? currentTimestamp : nSplash.zip_timestamp);
                // zip_timestamp works as an expiry time: a package is only fetched while it lies
                // in the future, and clearStaleH5 deletes local files once the stored time has
                // passed.
                if (!usingSplash && !h5Updating && (nSplash.zip_timestamp > currentTimestamp)) {
                    // A different timestamp means a new package, so it is downloaded; with the
                    // same timestamp the code downloads again only if nothing is extracted, or
                    // finishes extracting a zip left on disk.
                    if (nSplash.zip_timestamp != h5RefreshTimestamp) {
                        downloadH5Zip(nSplash);
                    } else {
                        if (TextUtils.isEmpty(getH5IndexUrl())) {//本地没有或者没有正在使用
                            downloadH5Zip(nSplash);
                        } else {
                            if (!TextUtils.isEmpty(getH5ZipPath()))// 下载好的但没解压的要先解压
                                unzipH5(Utils.getH5SplashZipSaveName());
                        }
                    }
                } else {
                    // For an expired package the server timestamp is still recorded, so
                    // clearStaleH5 can remove any local copy on the next getSplashUrl().
                    if (!usingSplash && !h5Updating && (nSplash.zip_timestamp <= currentTimestamp) && (nSplash.zip_timestamp != h5RefreshTimestamp)) {
                        PreferenceUtils.put("splash_h5_refresh_time", nSplash.zip_timestamp);
                    }
                }

                long baikeJsRefreshTimestamp = (Long) PreferenceUtils.get("splash_bai_ke_js_refresh_time", 0l);
                //baike_js
                if (!usingBaikeJs && !baikeJsUpdating) {
                    // Downloads when the server script is newer than the stored time, or when the
                    // local file is gone even though the times match.
                    if (nSplash.baike_js_timestamp > baikeJsRefreshTimestamp) {
                        downloadBaikeJs(nSplash);
                    } else {
                        if (TextUtils.isEmpty(getBaikeJsPath())) {
                            downloadBaikeJs(nSplash);
                        }
                    }
                }
                //tag list
                String splashTagListHash = (String) PreferenceUtils.get("splash_tag_list_hash", "");
                // Compared by hash; the hash saved comes from the tag-list response itself, and
                // the JSON is written to the file that getTagGroups reads.
                if (!tagListUpdating && !nSplash.tag_list_hash.equals(splashTagListHash)) {
                    tagListUpdating = true;
                    apiClient.getTagList().subscribe(new Action1<NTagAll>() {
                        @Override
                        public void call(final NTagAll tagAll) {
                            tagListUpdating = false;
                            PreferenceUtils.put("splash_tag_list_hash", tagAll.tag_list_hash);
                            try {
                                FileUtils.writeStringToFile(getTagListFile(), gson.toJson(tagAll), Charset.defaultCharset());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            tagListUpdating = false;
                        }
                    });
                }
                //genre list
                String splashGenreListHash = (String) PreferenceUtils.get("splash_genre_list_hash", "");
                // Same scheme as the tag list, writing the file read by loadGenres().
                if (!genreListUpdating && !nSplash.genre_list_hash.equals(splashGenreListHash)) {
                    genreListUpdating = true;
                    apiClient.getGenreList().subscribe(new Action1<NGenreAll>() {
                        @Override
                        public void call(final NGenreAll nGenreAll) {
                            genreListUpdating = false;
                            PreferenceUtils.put("splash_genre_list_hash", nGenreAll.genre_list_hash);
                            try {
                                FileUtils.writeStringToFile(getGenreListFile(), gson.toJson(nGenreAll), Charset.defaultCharset());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            genreListUpdating = false;
                        }
                    });
                }
                //search hot words
                String searchHotWordsHash = (String) PreferenceUtils.get("splash_hot_words_hash", "");
                // No in-flight flag here, so two quick refreshes can both request the hot words.
                if (!nSplash.hot_words_hash.equals(searchHotWordsHash)) {
                    apiClient.getSearchHotWordList().subscribe(new Action1<NHotWords>() {
                        @Override
                        public void call(NHotWords nHotWords) {
                            PreferenceUtils.put("splash_hot_words_hash", nHotWords.hot_words_hash);
                            // Joined with a trailing comma, e.g. ["a","b"] becomes "a,b,".
                            // getHotSearchWords drops the blank pieces.
                            StringBuilder sb = new StringBuilder();
                            for (String option : nHotWords.hot_words) {
                                sb.append(option).append(",");
                            }
                            PreferenceUtils.put("search_hot_words", sb.toString());
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {

                        }
                    });
                }
                //banner
                long bannerRefreshTimestamp = (Long) PreferenceUtils.get("splash_banner_refresh_time", 0l);
                // Only a strictly newer review timestamp is stored, along with the server's remind
                // flag, which is persisted and pushed to observers; viewLatestBanner later clears
                // it.
                if (nSplash.banner_review_latest_timestamp > bannerRefreshTimestamp) {// 将新的数据时间戳保存,并设置bannner红点
                    PreferenceUtils.put("splash_banner_refresh_time", nSplash.banner_review_latest_timestamp);
                    PreferenceUtils.put("splash_is_remind_banner_update", nSplash.banner_remind);
                    bannerRemindSubject.onNext(nSplash.banner_remind);
                }
                //carousel
                String carouselHash = (String) PreferenceUtils.get("splash_carousel_hash", "");
                // A changed carousel is saved both as its hash and as full JSON, so the
                // constructor can restore it on the next start, and it is pushed to live
                // observers.
                if (!nSplash.carousel_list_hash.equals(carouselHash)) {
                    apiClient.getCarouselList().subscribe(new Action1<NCarouselList>() {
                        @Override
                        public void call(NCarouselList nCarouselList) {
                            PreferenceUtils.put("splash_carousel_hash", nCarouselList.carousel_list_hash);
                            PreferenceUtils.put("splash_carousel_list", gson.toJson(nCarouselList));
                            carouselSubject.onNext(nCarouselList);
                        }
                    }, ModelFacade.ignoreErrorAction);
                }

                // 音乐人分类
                String musicianGenreListHash = (String) PreferenceUtils.get("splash_musician_genre_list_hash", "");
                // The whole response is saved as JSON under one preference key; getMusicianGenres
                // parses it back.
                if (!nSplash.musician_genre_list_hash.equals(musicianGenreListHash)) {
                    apiClient.getMusicianGenreList().subscribe(new Action1<NSplash>() {
                        @Override
                        public void call(NSplash splash) {
                            PreferenceUtils.put("splash_musician_genre_list_hash", splash.musician_genre_list_hash);
                            PreferenceUtils.put("splash_musician_genre_list", gson.toJson(splash));
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {

                        }
                    });
                }

                //search default words
                String searchDefaultWords = (String) PreferenceUtils.getSaved("splash_search_default_words", "");
                // Compares against the md5 saved after the last successful fetch; on a new value
                // the words are passed to the search store.
                if (!searchDefaultWords.equals(nSplash.default_words_md5)) {
                    apiClient.getSearchDefaultWord()
                            .subscribe(new SimpleSubscriber<NSearchWords>() {
                                @Override
                                public void onNext(NSearchWords data) {
                                    super.onNext(data);
                                    PreferenceUtils.put("splash_search_default_words", data.default_words_md5);
                                    ModelFacade.getSearchStore().updateSearchWords(data);
                                }
                            });
                }

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });
    }

    @Override
    public String getSplashUrl() {
        // Runs first so an expired package is deleted before any URL is returned.
        clearStaleH5();
        String h5IndexUrl = getH5ZipPath();
        return TextUtils.isEmpty(h5IndexUrl) ? getH5IndexUrl() : null;
    }

    /**
     * Deletes the zip and the extracted directory once the stored expiry time has passed, e.g.
     * stored 1500 and now 1600; it is skipped while an update runs or when no index.html exists.
     */
    private void clearStaleH5() {
        long currentTimestamp = System.currentTimeMillis() / 1000;
        long h5RefreshTimestamp = (Long) PreferenceUtils.get("splash_h5_refresh_time", 0l);
        if (!h5Updating && (h5RefreshTimestamp <= currentTimestamp) && !TextUtils.isEmpty(getH5IndexUrl())) {//本地启动已经过期
            deleteQuietly(Utils.getH5SplashZipSaveName());
            deleteQuietly(h5RootDir);
        }
    }

    /**
     * A static variant for use without an instance: it repeats the expiry cleanup and lookup but
     * does not check h5Updating, because it has no instance state.
     */
    public static String getH5IndexPathIfReady() {
        String h5RootDir = Utils.getH5SplashRootSaveDir() + "index/";
        String h5IndexUrl = h5RootDir + "index.html";
        h5IndexUrl = (new File(h5IndexUrl)).exists() ? "file://" + h5IndexUrl : null;
        String zipPath = Utils.getH5SplashZipSaveName();
        zipPath = (new File(zipPath)).exists() ? zipPath : null;
        long currentTimestamp = System.currentTimeMillis() / 1000;
        long h5RefreshTimestamp = (Long) PreferenceUtils.get("splash_h5_refresh_time", 0l);
        if ((h5RefreshTimestamp <= currentTimestamp) && !TextUtils.isEmpty(h5IndexUrl)) {//本地启动已经过期
            try {
                FileUtils.forceDelete(new File(Utils.getH5SplashZipSaveName()));
                FileUtils.forceDelete(new File(h5RootDir));
            } catch (IOException e) {
                e.printStackTrace();
            }
            h5IndexUrl = null;
        }
        // A zip still on disk means extraction has not finished, so null is returned even when
        // index.html exists.
        return TextUtils.isEmpty(zipPath) ? h5IndexUrl : null;
    }

    @Override
    public void setUsingSplash(boolean using) {
        // Set by the caller while the splash page is displayed. refresh() leaves the h5
        // package alone while it is true.
        usingSplash = using;
    }

    @Override
    public String getBaikeJsPath() {
        String path = Utils.getBaikeJsSaveName();
        path = (new File(path)).exists() ? path : null;
        return path;
    }

    /**
     * Static variant of getBaikeJsPath for callers that have no instance.
     */
    public static String getLocalBaikeJsPath() {
        String path = Utils.getBaikeJsSaveName();
        path = (new File(path)).exists() ? path : null;
        return path;
    }

    @Override
    public void setUsingBaikeJs(boolean using) {
        this.usingBaikeJs = using;
    }

    /**
     * Returns null while an update runs, so a caller never loads a half-extracted package.
     */
    private String getH5IndexUrl() {
        String h5IndexUrl = h5RootDir + "index.html";
        return (new File(h5IndexUrl)).exists() && !h5Updating ? "file://" + h5IndexUrl : null;
    }

    private String getH5ZipPath() {
        String zipPath = Utils.getH5SplashZipSaveName();
        return (new File(zipPath)).exists() && !h5Updating ? zipPath : null;
    }

    /**
     * Sets h5Updating and clears the old extraction before downloading. On success it records the
     * package timestamp and hands the file to unzipH5, which keeps the flag set until extraction
     * ends. On error it clears the flag and removes partial files.
     */
    private void downloadH5Zip(final NSplash splash) {
        h5Updating = true;
        deleteQuietly(h5RootDir);
        downloader.downloadH5Splash(splash.zip_url, new DownloadTaskListener() {
            @Override
            public void updateProcess(DownloadTask downloadTask) {

            }

            @Override
            public void finishDownload(final DownloadTask task) {
                PreferenceUtils.put("splash_h5_refresh_time", splash.zip_timestamp);
                unzipH5(task.getSaveFilePath());
            }

            @Override
            public void preDownload(DownloadTask downloadTask) {

            }

            @Override
            public void errorDownload(final DownloadTask task, Throwable throwable) {
                h5Updating = false;
                deleteQuietly(task.getSaveFilePath());
                deleteQuietly(h5RootDir);
            }
        });
    }

    /**
     * The refresh time is saved only after a finished download, so a failed download is retried on
     * the next refresh().
     */
    private void downloadBaikeJs(final NSplash splash) {
        baikeJsUpdating = true;
        deleteQuietly(Utils.getBaikeJsSaveName());
        downloader.downloadBaikeJs(splash.baike_js_url, new DownloadTaskListener() {
            @Override
            public void updateProcess(DownloadTask downloadTask) {

            }

            @Override
            public void finishDownload(final DownloadTask task) {
                baikeJsUpdating = false;
                PreferenceUtils.put("splash_bai_ke_js_refresh_time", splash.baike_js_timestamp);
            }

            @Override
            public void preDownload(DownloadTask downloadTask) {

            }

            @Override
            public void errorDownload(final DownloadTask task, Throwable throwable) {
                baikeJsUpdating = false;
                deleteQuietly(task.getSaveFilePath());
            }
        });
    }

    /**
     * Extraction runs on the io scheduler; the directory is wiped and recreated first, so files
     * from an older package never mix with the new one.
     */
    private void unzipH5(final String zipPath) {
        h5Updating = true;
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                String rootDir = h5RootDir;
                deleteQuietly(rootDir);
                new File(rootDir).mkdirs();
                ZipInputStream zin = null;
                try {
                    zin = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipPath)));
                    ZipEntry entry;
                    String entryName;
                    while ((entry = zin.getNextEntry()) != null) {
                        entryName = rootDir + entry.getName();
                        // skip entries whose path leads outside the h5 root directory
                        if (!new File(entryName).getCanonicalPath().startsWith(new File(rootDir).getCanonicalPath() + File.separator)) {
                            continue;
                        }
                        if (entry.isDirectory()) {
                            File httpDir = new File(entryName);
                            if (!httpDir.isDirectory()) {
                                httpDir.mkdirs();
                            }
                            continue;
                        }
                        // Opened with append false, so a file already present is overwritten
                        // instead of extended.
                        FileOutputStream fout = new FileOutputStream(entryName, false);
                        try {
                            byte b[] = new byte[1024];
                            int n;
                            while ((n = zin.read(b)) != -1) {
                                fout.write(b, 0, n);
                            }
                            zin.closeEntry();
                        } finally {
                            fout.close();
                        }
                    }
                } catch (IOException e) {
                    // A failed extraction removes the partial directory, so getH5IndexUrl then
                    // reports nothing and the next refresh downloads again.
                    h5Updating = false;
                    e.printStackTrace();
                    deleteQuietly(rootDir);
                } finally {
                    if (zin != null) {
                        try {
                            zin.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
                // Runs after both success and failure: the flag is cleared and the zip is deleted,
                // so after a good extraction getSplashUrl starts returning the index URL.
                h5Updating = false;
                deleteQuietly(zipPath);
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Observer<Boolean>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Boolean aBoolean) {

            }
        });
    }


    /**
     * Any IOException from the delete is printed and swallowed, so cleanup never interrupts the
     * caller.
     */
    private void deleteQuietly(String path) {
        try {
            FileUtils.forceDelete(new File(path));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Observable<List<NTagGroup>> getTagGroups() {
        return Observable.create(new Observable.OnSubscribe<List<NTagGroup>>() {
            @Override
            public void call(Subscriber<? super List<NTagGroup>> subscriber) {
                // Reads the file written by refresh(); a read failure leaves this null, and the
                // empty check below switches to the bundled tag_group resource.
                String groupJson = null;

                try {
                    groupJson = FileUtils.readFileToString(getTagListFile());
                } catch (IOException ignored) {

                }

                try {
                    if (TextUtils.isEmpty(groupJson)) {
                        groupJson = StreamUtils.readString(context.getResources().openRawResource(R.raw.tag_group));
                    }
                } catch (IOException ignored) {
                }

                // Parsed on the io scheduler; only the tag_list field of the stored object is
                // emitted, followed by completion.
                subscriber.onNext(gson.fromJson(groupJson, NTagAll.class).tag_list);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<List<NGenre>> loadGenres() {
        return Observable.create(new Observable.OnSubscribe<List<NGenre>>() {
            @Override
            public void call(Subscriber<? super List<NGenre>> subscriber) {
                // Same fallback order as getTagGroups: first the downloaded genre file, then the
                // bundled genre_list resource.
                String groupJson = null;

                try {
                    groupJson = FileUtils.readFileToString(getGenreListFile());
                } catch (IOException ignored) {

                }

                try {
                    if (TextUtils.isEmpty(groupJson)) {
                        groupJson = StreamUtils.readString(context.getResources().openRawResource(R.raw.genre_list));
                    }
                } catch (IOException ignored) {
                }
                subscriber.onNext(gson.fromJson(groupJson, NGenreAll.class).genre_list);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<SparseArray<String>> getMusicianGenres() {
        return Observable.create(new Observable.OnSubscribe<SparseArray<String>>() {
            @Override
            public void call(Subscriber<? super SparseArray<String>> subscriber) {
                // With nothing saved, the "{}" default parses to an object whose
                // musician_genre_list is null, and this triggers the bundled resource below.
                NSplash splash = gson.fromJson((String) PreferenceUtils.get("splash_musician_genre_list", "{}"), NSplash.class);
                if (splash.musician_genre_list == null) {
                    String musicianJson = "{}";

                    try {
                        musicianJson = StreamUtils.readString(context.getResources().openRawResource(R.raw.musician_genre_list));
                    } catch (IOException ignored) {
                    }

                    splash = gson.fromJson(musicianJson, NSplash.class);
                }

                // The map is copied into a SparseArray keyed by the integer ids; the result is
                // built on io and delivered on the main thread.
                SparseArray<String> sparseArray = new SparseArray<>(splash.musician_genre_list.size());
                for (Map.Entry<Integer, String> entry : splash.musician_genre_list.entrySet()) {
                    sparseArray.put(entry.getKey(), entry.getValue());
                }

                subscriber.onNext(sparseArray);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public List<String> getHotSearchWords() {
        List<String> searchWordsList = new ArrayList<>();
        String searchWords = (String) PreferenceUtils.get("search_hot_words", "");
        // Each piece is checked after trimming but added untrimmed; e.g. "a, ,b" yields "a" and
        // "b".
        String[] words = searchWords.split(",");
        for (String word : words) {
            if (!TextUtils.isEmpty(word.trim())) {
                searchWordsList.add(word);
            }
        }
        return searchWordsList;
    }

    @Override
    public Observable<NBannerList> getBanners(int page, int pageSize) {
        // No caching here: each call goes to the API and delivers the result on the main thread.
        return apiClient.getBannerList(page, pageSize)
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<NCarouselList> observeCarouselList() {
        return carouselSubject.asObservable()
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Boolean> observeBannerRemind() {
        return bannerRemindSubject.asObservable();
    }

    @Override
    public void viewLatestBanner(long timestamp) {
        long curSavedTimestamp = (Long) PreferenceUtils.get("splash_banner_refresh_time", 0L);
        // An older timestamp is ignored; e.g. with 100 saved, viewing 90 leaves the red dot set
        // for the newer banner.
        if (timestamp >= curSavedTimestamp) {
            PreferenceUtils.put("splash_banner_refresh_time", timestamp);
            PreferenceUtils.put("splash_is_remind_banner_update", false);
            bannerRemindSubject.onNext(false);// 将bannnerRemind设成false
        }
    }

    /**
     * Lives in the app's private files directory, and refresh() overwrites it on every successful
     * tag-list fetch.
     */
    private File getTagListFile() {
        return new File(context.getFilesDir() + "/" + tagGroupFileName);
    }

    private File getGenreListFile() {
        return new File(context.getFilesDir() + "/" + genreListFileName);
    }
}
