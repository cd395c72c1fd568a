/*
 * Keeps the app's radio playlists in memory, in a local ORMLite database and in step with the
 * server, publishing every change through RxJava subjects. The three-argument constructor first
 * restores stored refresh times, titles, covers and per-radio music lists from the database. It
 * then wires triggers so that refresh() fetches the status of every radio, and any radio whose
 * refresh_time differs from the stored one is reloaded, saved and signalled. The ordered sets of
 * liked, cached, recent and latest musics are state shared by the getters, observers and the like,
 * cache and recent mutators. Each mutator changes its set, emits a change and writes the matching
 * link rows on an IO thread. Like-list changes, network changes and a new like download count feed
 * a throttled trigger that tells the downloader which musics to keep.
 */
package com.dorbedor.radio.models.cache;

import android.util.Log;
import android.util.SparseArray;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.dorbedor.radio.models.core.IMAPIClient;
import com.dorbedor.radio.models.core.MusicDownloader;
import com.dorbedor.radio.models.core.MusicPlayer;
import com.dorbedor.radio.models.core.MusicSettings;
import com.dorbedor.radio.models.database.DRadioMusic;
import com.dorbedor.radio.models.database.IMDBHelper;
import com.dorbedor.radio.models.inner.NLike;
import com.dorbedor.radio.models.inner.NRadioStatus;
import com.dorbedor.radio.models.model.NMusic;
import com.dorbedor.radio.models.model.NMusicList;
import com.dorbedor.radio.models.model.NMusician;
import com.dorbedor.radio.models.model.NObject;
import com.dorbedor.radio.models.model.NRadio;
import com.dorbedor.radio.models.utils.NetworkHelper;
import com.dorbedor.radio.models.utils.PreferenceUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import rx.functions.Func1;
import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * One object answers the settings, playlist-loading and music-delegate interfaces, so all three
 * read and change the same in-memory sets.
 */
public class RadioMusicManager implements MusicSettings, MusicPlayer.PlaylistLoader, NMusic.NMusicDelegate {

    private IMAPIClient apiClient;
    /**
     * Each onNext starts a server status fetch; switchMap drops a fetch still running when a newer
     * trigger arrives.
     */
    private rx.subjects.PublishSubject<Object> refreshTrigger;
    /**
     * Fired after like-list changes, network changes or a new download count; the constructor
     * throttles it, so a burst within two seconds syncs the downloader once.
     */
    private rx.subjects.PublishSubject<Object> likeRefreshTrigger;
    /**
     * Null when built with the one-argument constructor; recentMusic checks for that.
     */
    private IMDBHelper dbHelper;
    private MusicDownloader musicDownloader;

    /**
     * Last known server refresh_time for each radio slot 0 to 5; a mismatch with the server value
     * is what makes a radio reload, so setting a slot to 0 makes the next nonzero server time
     * reload it.
     */
    private long refreshTimes[];
    private SparseArray<rx.subjects.BehaviorSubject<String>> radioTitleSubjects;
    private SparseArray<rx.subjects.BehaviorSubject<String>> radioCoverSubjects;
    /**
     * Change signals keyed by radio id; only ids 0, 1, 2, 4, 50 and 51 get a subject, and every
     * lookup is guarded by NRadio.isRadioPublish.
     */
    private SparseArray<rx.subjects.PublishSubject<Object>> publishSubjects;
    /**
     * Replays the current loading state of the like radio to each new observer.
     */
    private rx.subjects.BehaviorSubject<Boolean> loadingSubject;

    /**
     * Ordered sets keep insertion order and reject duplicates, so adding a music already present
     * leaves it at its old position.
     */
    private org.apache.commons.collections4.set.ListOrderedSet<NMusic> likeMusics;
    private org.apache.commons.collections4.set.ListOrderedSet<NMusic> cachedMusics;
    private org.apache.commons.collections4.set.ListOrderedSet<NMusic> recentMusics;
    private org.apache.commons.collections4.set.ListOrderedSet<NMusic> radioMusics;

    /**
     * Creates only the API client link and empty music sets; the subjects, triggers, database
     * loads and stored settings are built only by the three-argument constructor.
     */
    public RadioMusicManager(IMAPIClient apiClient) {
        this.apiClient = apiClient;
        likeMusics = new org.apache.commons.collections4.set.ListOrderedSet<NMusic>();
        cachedMusics = new org.apache.commons.collections4.set.ListOrderedSet<NMusic>();
        recentMusics = new org.apache.commons.collections4.set.ListOrderedSet<NMusic>();
        radioMusics = new org.apache.commons.collections4.set.ListOrderedSet<NMusic>();
    }

    private static final String LIKE_DOWNLOAD_COUNT_KEY = "likeDownloadCount";

    /**
     * Number of liked musics to keep downloaded: 0 turns the syncing of liked musics off, a
     * negative value keeps all of them, and a positive n keeps the first n.
     */
    private int likeRadioDownloadCount;
    /**
     * 0 selects the standard download and sync calls; any other value selects the HQ ones.
     */
    private int musicDownloadQuality;
    /**
     * Read by getMusicPlayUrl: 0 picks url, 1 picks normal_url, and any other value picks by
     * network type.
     */
    private int musicPlayQuality;
    private static final String DOWNLOAD_QUALITY_KEY = "downloadQuality";
    private static final String PLAY_QUALITY_KEY = "playQuality";

    public RadioMusicManager(IMAPIClient apiClient, IMDBHelper dbHelper, MusicDownloader musicDownloader) {
        this.apiClient = apiClient;
        refreshTrigger = rx.subjects.PublishSubject.create();
        this.dbHelper = dbHelper;
        this.musicDownloader = musicDownloader;

        likeMusics = new org.apache.commons.collections4.set.ListOrderedSet<NMusic>();
        cachedMusics = new org.apache.commons.collections4.set.ListOrderedSet<NMusic>();
        recentMusics = new org.apache.commons.collections4.set.ListOrderedSet<NMusic>();
        radioMusics = new org.apache.commons.collections4.set.ListOrderedSet<NMusic>();

        likeRefreshTrigger = rx.subjects.PublishSubject.create();

        // When the key is absent the count is -1, which keeps every liked music downloaded.
        likeRadioDownloadCount = (Integer) PreferenceUtils.get(LIKE_DOWNLOAD_COUNT_KEY, -1);
        musicDownloadQuality = (Integer) PreferenceUtils.get(DOWNLOAD_QUALITY_KEY, 0);
        musicPlayQuality = (Integer) PreferenceUtils.get(PLAY_QUALITY_KEY, 0);

        // One slot per radio in the status response, ids 0 to 5; the database restore below
        // indexes this array by rid, so stored rids must fall in that range.
        refreshTimes = new long[]{0, 0, 0, 0, 0, 0};
        // Titles and covers exist only for radios 3, 4 and 5. SparseArray.get returns null for any
        // other id, so observeRadioTitle and observeCover need one of these ids.
        radioTitleSubjects = new SparseArray<rx.subjects.BehaviorSubject<String>>() {{
            put(3, rx.subjects.BehaviorSubject.create());
            put(4, rx.subjects.BehaviorSubject.create());
            put(5, rx.subjects.BehaviorSubject.create());
        }};
        radioCoverSubjects = new SparseArray<rx.subjects.BehaviorSubject<String>>() {{
            put(3, rx.subjects.BehaviorSubject.create());
            put(4, rx.subjects.BehaviorSubject.create());
            put(5, rx.subjects.BehaviorSubject.create());
        }};
        // Ids 0, 1, 2 and 4 are server radios; 50 and 51 are the ids under which the cached and
        // recent lists are stored in the database.
        publishSubjects = new SparseArray<rx.subjects.PublishSubject<Object>>() {{
            put(0, rx.subjects.PublishSubject.create());
            put(1, rx.subjects.PublishSubject.create());
            put(4, rx.subjects.PublishSubject.create());

            put(2, rx.subjects.PublishSubject.create());

            put(50, rx.subjects.PublishSubject.create());
            put(51, rx.subjects.PublishSubject.create());
        }};

        // Starts as false, so observers see not-loading until the first like fetch begins.
        loadingSubject = rx.subjects.BehaviorSubject.create(false);

        // Slots 2 and 4 get their own triggers because those radios need a full fetch; switchMap
        // on each drops an unfinished fetch when a newer trigger arrives.
        final rx.subjects.PublishSubject radio2Trigger = rx.subjects.PublishSubject.create();
        final rx.subjects.PublishSubject radio4Trigger = rx.subjects.PublishSubject.create();

        radio2Trigger.switchMap(new Func1<Object, Observable<NRadio>>() {
            @Override
            public Observable<NRadio> call(Object o) {

                // Set before the request so observeLikeRadioLoading can show progress; the
                // subscriber clears it whether or not the fetch succeeded.
                loadingSubject.onNext(true);

                // A failed fetch becomes a single null rather than an error, so the subscription
                // stays alive for later triggers and the loading flag still returns to false.
                return fetchRadio(NRadio.RadioLIKE).onErrorResumeNext(Observable.just((NRadio) null));
            }
        }).subscribe(new rx.functions.Action1<NRadio>() {
            @Override
            public void call(NRadio radio) {

                if (radio != null) {
                    // Example: stored time 150, status reports 200, and the fetch returns 200, so
                    // the list is replaced; if a like call has already moved the stored time to
                    // 200, the fetched list is ignored.
                    if (radio.refresh_time != refreshTimes[2]) {
                        // The set is replaced before the time is saved and the change is
                        // published, so a listener reading the list on that signal sees the new
                        // musics.
                        likeMusics.clear();
                        if (!org.apache.commons.collections4.CollectionUtils.isEmpty(radio.music_list)) {
                            likeMusics.addAll(radio.music_list);
                        }
                        saveRefreshTime(radio.refresh_time, NRadio.RadioLIKE);
                        notifyPublish(NRadio.RadioLIKE);
                        // The table rewrite runs in the background and nothing waits for it; it
                        // reverses music_list in place, which does not affect likeMusics because
                        // the set already copied the elements.
                        replaceRadioMusics(dbHelper, 2, radio.music_list).subscribe();
                    }
                }
                loadingSubject.onNext(false);
            }
        });

        radio4Trigger.switchMap(new Func1<Object, Observable<NRadio>>() {
            @Override
            public Observable<NRadio> call(Object o) {
                // Errors become an empty stream, so a failed fetch emits nothing and the stored FM
                // rows stay as they were.
                return fetchRadio(NRadio.RadioFM).onErrorResumeNext(Observable.<NRadio>empty());
            }
        }).subscribe(new rx.functions.Action1<NRadio>() {
            @Override
            public void call(final NRadio radio) {
                // FM keeps no in-memory list; its musics live only in the table. The time, title,
                // cover and signal are saved only after the table write emits, so a listener
                // reloading through loadPlaylist reads the new rows.
                if (radio.refresh_time != refreshTimes[4]) {
                    replaceRadioMusics(dbHelper, 4, radio.music_list).subscribe(new rx.functions.Action1<Boolean>() {

                        @Override
                        public void call(Boolean aBoolean) {
                            saveRefreshTime(radio.refresh_time, NRadio.RadioFM);
                            saveRadioTitle(radio.title, NRadio.RadioFM);
                            saveRadioCover(radio.radio_cover, NRadio.RadioFM);
                            notifyPublish(NRadio.RadioFM);
                        }
                    });
                }
            }
        });

        refreshTrigger.switchMap(new Func1<Object, Observable<NRadioStatus>>() {
            @Override
            public Observable<NRadioStatus> call(Object o) {
                // Status errors become an empty stream, so one failed request does not end the
                // refresh subscription.
                final Observable<NRadioStatus> observable = apiClient.getRadiosStatus();
                return observable.onErrorResumeNext(Observable.<NRadioStatus>empty());
            }
        }).subscribe(new rx.functions.Action1<NRadioStatus>() {
            @Override
            public void call(NRadioStatus status) {

                // Maps each status field to its slot, so the loop can compare it with refreshTimes
                // by index.
                SparseArray<NRadio> radios = new SparseArray<NRadio>() {{
                    put(0, status.latest);
                    put(1, status.gene);
                    put(2, status.like);
                    put(3, status.now);
                    put(4, status.fm);
                    put(5, status.ing);
                }};

                for (int i = 0; i <= 5; i++) {
                    NRadio radio = radios.get(i);

                    // Only refresh_time is compared. Slots 2 and 4 are refetched in full, slot 0
                    // takes the music list carried in the status, and the other slots only store
                    // time, title and cover and then signal.
                    if (radio.refresh_time != refreshTimes[i]) {
                        if (i == 2) {
                            radio2Trigger.onNext(null);
                        } else if (i == 4) {
                            radio4Trigger.onNext(null);
                        } else if (i == 0) {
                            // The latest list is replaced in memory before it is signalled, and
                            // the table is rewritten afterwards in the background.
                            radioMusics.clear();
                            if (!org.apache.commons.collections4.CollectionUtils.isEmpty(radio.music_list)) {
                                radioMusics.addAll(radio.music_list);
                            }
                            saveRefreshTime(radio.refresh_time, NRadio.RadioLATEST);
                            notifyPublish(NRadio.RadioLATEST);
                            replaceRadioMusics(dbHelper, 0, radio.music_list).subscribe();
                        } else {
                            // saveRadioTitle and saveRadioCover do nothing for ids
                            // NRadio.isRadioRead rejects, so only the readable slots get a title
                            // and cover.
                            saveRefreshTime(radio.refresh_time, i);
                            saveRadioTitle(radio.title, i);
                            saveRadioCover(radio.radio_cover, i);
                            notifyPublish(i);
                        }
                    }


                }
            }
        });

        // This read runs on an IO thread, so refreshTimes keeps its zeros until it emits; after
        // that, only radios whose server time differs are reloaded.
        loadAllRadios(dbHelper).subscribe(new rx.functions.Action1<List<NRadio>>() {
            @Override
            public void call(List<NRadio> radios) {
                for (NRadio radio : radios) {
                    refreshTimes[radio.rid] = radio.refresh_time;
                    if (NRadio.isRadioRead(radio.rid)) {
                        radioTitleSubjects.get(radio.rid).onNext(radio.title);
                        radioCoverSubjects.get(radio.rid).onNext(radio.radio_cover);
                    }
                }
            }
        });

        // Syncs the downloader with the cached musics plus the first liked musics
        likeRefreshTrigger.throttleWithTimeout(2, TimeUnit.SECONDS).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).switchMap(new Func1<Object, Observable<List<NMusic>>>() {
            @Override
            public Observable<List<NMusic>> call(Object o) {

                // Starts from every cached music, so cached musics stay in the sync list whatever
                // the like settings are.
                org.apache.commons.collections4.set.ListOrderedSet<NMusic> list = new org.apache.commons.collections4.set.ListOrderedSet<NMusic>();
                list.addAll(cachedMusics);

                // With a count of 0 or no liked musics, the list given to the downloader is just
                // the cached musics and no new download is queued.
                if (likeRadioDownloadCount != 0 && !org.apache.commons.collections4.CollectionUtils.isEmpty(likeMusics)) {

                    org.apache.commons.collections4.set.ListOrderedSet<NMusic> likeList = new org.apache.commons.collections4.set.ListOrderedSet<NMusic>();
                    likeList.addAll(likeMusics);

                    // a negative count keeps every liked music
                    if (likeRadioDownloadCount > 0) {

                        // Example: count 3 and 5 liked musics give endIndex 3, and the loop
                        // removes index 3 twice to leave the first three; count 10 gives endIndex
                        // 5, and nothing is removed.
                        int endIndex = Math.min(likeRadioDownloadCount, likeMusics.size());

                        while (endIndex < likeList.size()) {
                            likeList.remove(endIndex);
                        }
                    }

                    // The set drops liked musics that are also cached, so each music appears once
                    // in the list given to the downloader.
                    list.addAll(likeList);

                    // Queues only liked musics that are not cached and not yet downloaded.
                    org.apache.commons.collections4.set.ListOrderedSet downloadList = new org.apache.commons.collections4.set.ListOrderedSet<NMusic>();
                    downloadList.addAll(likeList);
                    downloadList.removeAll(cachedMusics);

                    // The index advances only when nothing was removed, because a removal shifts
                    // the next element into the current index.
                    for (int i = 0; i < downloadList.size(); ) {
                        NMusic music = (NMusic) downloadList.get(i);
                        if (music.isDownloaded()) {
                            downloadList.remove(i);
                        } else {
                            i++;
                        }
                    }

                    // Goes through cacheMusics with type 0, so these musics join cachedMusics and
                    // the rows under id 50 and start downloading; an empty list is ignored there.
                    // This step runs on the main thread because of the observeOn placed before
                    // switchMap.
                    cacheMusics(0, downloadList.asList());
                }

                return Observable.<List<NMusic>>just(list.asList());
            }
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new rx.functions.Action1<List<NMusic>>() {
            @Override
            public void call(List<NMusic> list) {

                // Runs on an IO thread because of the observeOn before subscribe; the downloader
                // gets the full keep list in order.
                if (musicDownloadQuality == 0) {
                    musicDownloader.syncMusics(list);
                } else {
                    musicDownloader.syncHQMusics(list);
                }
            }
        });

        // Loads the like, cached and latest lists from the database in parallel; each step appends
        // its rows to its set and signals its radio.
        Observable.merge(
                loadRadioMusics(dbHelper, 2).doOnNext(
                        new rx.functions.Action1<List<NMusic>>() {
                            @Override
                            public void call(List<NMusic> list) {
                                // addAll appends, so stored likes come after any musics that a
                                // refresh or like call added earlier.
                                likeMusics.addAll(list);
                                notifyPublish(NRadio.RadioLIKE);
                            }
                        }
                ),
                loadRadioMusics(dbHelper, 50).doOnNext(
                        new rx.functions.Action1<List<NMusic>>() {
                            @Override
                            public void call(List<NMusic> list) {
                                cachedMusics.addAll(list);
                                notifyPublish(NRadio.RadioCACHE);
                            }
                        }
                ),
                loadRadioMusics(dbHelper, 0).doOnNext(
                        new rx.functions.Action1<List<NMusic>>() {
                            @Override
                            public void call(List<NMusic> list) {
                                radioMusics.addAll(list);
                                notifyPublish(NRadio.RadioLATEST);
                            }
                        }
                )
        ).subscribe(
                new rx.functions.Action1<List<NMusic>>() {
                    @Override
                    public void call(List<NMusic> list) {

                    }
                },
                new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                },
                new rx.functions.Action0() {
                    @Override
                    public void call() {
                        // loadRadioMusics turns database errors into completion, so this runs once
                        // all three loads finish. The first downloader sync therefore sees the
                        // stored like and cached lists.
                        scheduleLikeRefresh();
                    }
                }
        );

        // Loaded apart from the merge, so its completion does not hold back scheduleLikeRefresh.
        loadRadioMusics(dbHelper, 51).subscribe(
                new rx.functions.Action1<List<NMusic>>() {
                    @Override
                    public void call(List<NMusic> list) {
                        recentMusics.addAll(list);
                        notifyPublish(NRadio.RadioRECENT);
                    }
                }
        );
    }


    /**
     * Errors are logged and turned into completion, so subscribers get either one list or nothing
     * and never an error; the helpers below follow the same pattern.
     */
    private static Observable<List<NRadio>> loadAllRadios(final IMDBHelper dbHelper) {
        return Observable.<List<NRadio>>create(new Observable.OnSubscribe<List<NRadio>>() {
            @Override
            public void call(rx.Subscriber<? super List<NRadio>> subscriber) {
                try {
                    subscriber.onNext(dbHelper.getRadioDao().queryForAll());
                    subscriber.onCompleted();
                } catch (Exception e) {
                    Log.d("db", e.getMessage());
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * The link query filters on the radio id and asks for descending link id; the music query
     * joins it on mid to return the matching music rows.
     */
    private static Observable<List<NMusic>> loadRadioMusics(final IMDBHelper dbHelper, final int radioId) {
        return Observable.<List<NMusic>>create(new Observable.OnSubscribe<List<NMusic>>() {
            @Override
            public void call(rx.Subscriber<? super List<NMusic>> subscriber) {
                try {
                    Dao<DRadioMusic, Integer> radioMusicDao = dbHelper.getRadioMusicDao();
                    Dao<NMusic, Integer> musicDao = dbHelper.getMusicDao();
                    QueryBuilder<DRadioMusic, Integer> radioMusicQueryBuilder = radioMusicDao.queryBuilder();
                    QueryBuilder<NMusic, Integer> musicQueryBuilder = musicDao.queryBuilder();
                    radioMusicQueryBuilder.where().eq("rid", radioId);
                    radioMusicQueryBuilder.orderBy("id", false);
                    musicQueryBuilder.join("mid", "mid", radioMusicQueryBuilder);
                    subscriber.onNext(musicQueryBuilder.query());
                    subscriber.onCompleted();
                } catch (Exception e) {
                    Log.d("db", e.getMessage());
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Deletes only the link rows of the radio id and leaves music rows in place. Only SQLException
     * is caught here.
     */
    private static Observable<Boolean> deleteRadioMusics(final IMDBHelper dbHelper, final int radioId) {
        return Observable.<Boolean>create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(rx.Subscriber<? super Boolean> subscriber) {
                try {
                    Dao<DRadioMusic, Integer> radioMusicDao = dbHelper.getRadioMusicDao();
                    DeleteBuilder<DRadioMusic, Integer> deleteBuilder = radioMusicDao.deleteBuilder();
                    deleteBuilder.where().eq("rid", radioId);
                    deleteBuilder.delete();
                    subscriber.onNext(true);
                    subscriber.onCompleted();
                } catch (SQLException e) {
                    Log.d("db", e.getMessage());
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Runs one delete per music, keyed by radio id and mid, grouped through ORMLite's
     * callBatchTasks.
     */
    private static Observable<Boolean> removeRadioMusics(final IMDBHelper dbHelper, final int radioId, final List<NMusic> musics) {
        return Observable.<Boolean>create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(rx.Subscriber<? super Boolean> subscriber) {
                try {
                    final Dao<DRadioMusic, Integer> radioMusicDao = dbHelper.getRadioMusicDao();
                    radioMusicDao.callBatchTasks(new Callable<Void>() {
                        @Override
                        public Void call() throws SQLException {
                            for (NMusic music : musics) {
                                DeleteBuilder<DRadioMusic, Integer> deleteBuilder = radioMusicDao.deleteBuilder();
                                deleteBuilder.where().eq("rid", radioId).and().eq("mid", music.mid);
                                deleteBuilder.delete();
                            }
                            return null;
                        }
                    });
                    subscriber.onNext(true);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    Log.d("db", e.getMessage());
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Music rows are written before the links that point at their mid. Existing links are kept, so
     * a music already linked keeps its old link id.
     */
    private static Observable<Boolean> addRadioMusics(final IMDBHelper dbHelper, final int radioId, final List<NMusic> musics) {
        return Observable.<Boolean>create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(rx.Subscriber<? super Boolean> subscriber) {
                try {
                    final Dao<DRadioMusic, Integer> radioMusicDao = dbHelper.getRadioMusicDao();
                    final Dao<NMusic, Integer> musicDao = dbHelper.getMusicDao();
                    // Reversal means the first music of the caller's list is linked last and so
                    // gets the largest new link id.
                    Collections.reverse(musics);
                    musicDao.callBatchTasks(new Callable<Void>() {
                        @Override
                        public Void call() throws SQLException {
                            for (NMusic music : musics) {
                                musicDao.createOrUpdate(music);
                            }
                            return null;
                        }
                    });
                    radioMusicDao.callBatchTasks(new Callable<Void>() {
                        @Override
                        public Void call() throws SQLException {
                            for (NMusic music : musics) {
                                QueryBuilder<DRadioMusic, Integer> radioMusicQueryBuilder = radioMusicDao.queryBuilder();
                                radioMusicQueryBuilder.where().eq("mid", music.mid).and().eq("rid", radioId);
                                DRadioMusic radioMusic = radioMusicQueryBuilder.queryForFirst();
                                // A link is created only when none exists for this radio and mid,
                                // so repeated musics add no duplicate rows.
                                if (radioMusic == null) {
                                    radioMusic = new DRadioMusic(radioId, music.mid);
                                    radioMusicDao.create(radioMusic);
                                }
                            }
                            return null;
                        }
                    });
                    subscriber.onNext(true);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    Log.d("db", e.getMessage());
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Moves one music to the newest recent position in the table. The music row is saved, the
     * dropped music's link is removed if there is one, and the music's own old link is deleted and
     * recreated so that it gets a new, higher id.
     */
    private static Observable<Boolean> replaceRecentMusic(final IMDBHelper dbHelper, final int radioId, final NMusic music, final NMusic removedMusic) {
        return Observable.<Boolean>create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(rx.Subscriber<? super Boolean> subscriber) {
                try {
                    final Dao<DRadioMusic, Integer> radioMusicDao = dbHelper.getRadioMusicDao();
                    final Dao<NMusic, Integer> musicDao = dbHelper.getMusicDao();
                    musicDao.createOrUpdate(music);
                    if (removedMusic != null) {
                        DeleteBuilder<DRadioMusic, Integer> deleteBuilder = radioMusicDao.deleteBuilder();
                        deleteBuilder.where().eq("rid", radioId).and().eq("mid", removedMusic.mid);
                        deleteBuilder.delete();
                    }
                    DeleteBuilder<DRadioMusic, Integer> deleteBuilder = radioMusicDao.deleteBuilder();
                    deleteBuilder.where().eq("rid", radioId).and().eq("mid", music.mid);
                    deleteBuilder.delete();
                    radioMusicDao.create(new DRadioMusic(radioId, music.mid));
                    subscriber.onNext(true);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    Log.d("db", e.getMessage());
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Clears every link of the radio first and then writes the musics the way addRadioMusics does,
     * so afterwards the table links only the given musics.
     */
    private static Observable<Boolean> replaceRadioMusics(final IMDBHelper dbHelper, final int radioId, final List<NMusic> musics) {
        return Observable.<Boolean>create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(rx.Subscriber<? super Boolean> subscriber) {
                try {
                    final Dao<DRadioMusic, Integer> radioMusicDao = dbHelper.getRadioMusicDao();
                    final Dao<NMusic, Integer> musicDao = dbHelper.getMusicDao();
                    DeleteBuilder<DRadioMusic, Integer> deleteBuilder = radioMusicDao.deleteBuilder();
                    deleteBuilder.where().eq("rid", radioId);
                    deleteBuilder.delete();
                    // Reverses the caller's list in place, for the same link-id ordering as in
                    // addRadioMusics.
                    Collections.reverse(musics);
                    musicDao.callBatchTasks(new Callable<Void>() {
                        @Override
                        public Void call() throws SQLException {
                            for (NMusic music : musics) {
                                musicDao.createOrUpdate(music);
                            }
                            return null;
                        }
                    });
                    radioMusicDao.callBatchTasks(new Callable<Void>() {
                        @Override
                        public Void call() throws SQLException {
                            for (NMusic music : musics) {
                                QueryBuilder<DRadioMusic, Integer> radioMusicQueryBuilder = radioMusicDao.queryBuilder();
                                radioMusicQueryBuilder.where().eq("mid", music.mid).and().eq("rid", radioId);
                                DRadioMusic radioMusic = radioMusicQueryBuilder.queryForFirst();
                                if (radioMusic == null) {
                                    radioMusic = new DRadioMusic(radioId, music.mid);
                                    radioMusicDao.create(radioMusic);
                                }
                            }
                            return null;
                        }
                    });
                    subscriber.onNext(true);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    Log.d("db", e.getMessage());
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Either a network type change or a like-list change fires the download sync, once two quiet
     * seconds have passed.
     */
    private void scheduleLikeRefresh() {
        Observable.merge(
                NetworkHelper.observeType(),
                observeRadioChanges(NRadio.RadioLIKE)
        ).throttleWithTimeout(2, TimeUnit.SECONDS).subscribe(new rx.functions.Action1<Object>() {
            @Override
            public void call(Object o) {
                likeRefreshTrigger.onNext(null);
            }
        });
    }

    /**
     * Writes only for ids NRadio.isRadioRefresh accepts, and only when the time changed. The array
     * is updated before the row, so a failed database write still leaves the array updated.
     */
    private void saveRefreshTime(long refreshTime, int radioType) {
        if (NRadio.isRadioRefresh(radioType) && refreshTimes[radioType] != refreshTime) {
            refreshTimes[radioType] = refreshTime;
            try {
                UpdateBuilder<NRadio, Integer> updateBuilder = dbHelper.getRadioDao().updateBuilder();
                updateBuilder.updateColumnValue("refresh_time", refreshTime).where().eq("rid", radioType);
                updateBuilder.update();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The title reaches the subject before the database write, so observers see it even if the
     * write fails.
     */
    private void saveRadioTitle(String title, int radioType) {
        if (NRadio.isRadioRead(radioType)) {
            radioTitleSubjects.get(radioType).onNext(title);
            try {
                UpdateBuilder<NRadio, Integer> updateBuilder = dbHelper.getRadioDao().updateBuilder();
                updateBuilder.updateColumnValue("title", title).where().eq("rid", radioType);
                updateBuilder.update();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same order as saveRadioTitle, applied to the cover column and subject.
     */
    private void saveRadioCover(String cover, int radioType) {
        if (NRadio.isRadioRead(radioType)) {
            radioCoverSubjects.get(radioType).onNext(cover);
            try {
                UpdateBuilder<NRadio, Integer> updateBuilder = dbHelper.getRadioDao().updateBuilder();
                updateBuilder.updateColumnValue("radio_cover", cover).where().eq("rid", radioType);
                updateBuilder.update();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Emits synchronously on the caller's thread; ids without a publish subject are skipped by the
     * isRadioPublish guard.
     */
    private void notifyPublish(int radioType) {
        if (NRadio.isRadioPublish(radioType)) {
            publishSubjects.get(radioType).onNext(null);
        }
    }

    /**
     * Returns the set's unmodifiable list view, which follows later changes to the set, or null
     * for radios without an in-memory list.
     */
    private List<NMusic> getMusicsByRadio(int radioType) {
        switch (radioType) {
            case NRadio.RadioLATEST:
                return radioMusics.asList();
            case NRadio.RadioLIKE:
                return likeMusics.asList();
            case NRadio.RadioCACHE:
                return cachedMusics.asList();
            case NRadio.RadioRECENT:
                return recentMusics.asList();
        }
        return null;
    }

    /**
     * TV radios use a separate endpoint; both endpoints are keyed by the type string NRadio gives
     * for the radio.
     */
    private Observable<NRadio> fetchRadio(int radioType) {
        return NRadio.isRadioTV(radioType) ? apiClient.getTVRadio(NRadio.getRadioTypeString(radioType)) : apiClient.getRadio(NRadio.getRadioTypeString(radioType));
    }

    @Override
    public void refresh() {
        // Only emits; the status fetch and all reloads happen in the refreshTrigger chain built by
        // the constructor.
        refreshTrigger.onNext(null);
    }

    @Override
    public void onSignedIn() {
        // As in onSignedOut, zeroed times force radios 1 and 2 to reload on the next refresh.
        saveRefreshTime(0, NRadio.RadioGENE);
        saveRefreshTime(0, NRadio.RadioLIKE);
        // Play quality 2 makes getMusicPlayUrl pick normal_url on Wi-Fi and url otherwise, unless
        // the music is downloaded.
        setMusicPlayQuality(2);
    }

    @Override
    public void onSignedOut() {
        saveRefreshTime(0, NRadio.RadioGENE);
        saveRefreshTime(0, NRadio.RadioLIKE);

        // Besides zeroing times, signing out clears liked musics in memory and under id 2 in the
        // table, resets both qualities to 0 and drops any pending HQ completion.
        likeMusics.clear();
        notifyPublish(NRadio.RadioLIKE);

        deleteRadioMusics(dbHelper, 2).subscribe();

        setMusicDownloadQuality(0);
        setMusicPlayQuality(0);

        hqDownloadPending = false;
    }

    @Override
    public Observable<String> observeRadioTitle(int radioType) {
        // The BehaviorSubject replays the latest title to a new observer, and distinctUntilChanged
        // skips repeated values.
        return radioTitleSubjects.get(radioType).asObservable().distinctUntilChanged().observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> observeCover(int radioType) {
        return radioCoverSubjects.get(radioType).asObservable().distinctUntilChanged().observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Boolean> observeLikeRadioLoading() {
        // Replays the current flag, so a new observer gets false before the first like fetch
        // starts.
        return loadingSubject.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Object> observeRadioChanges(int radioType) {

        // Ids without a publish subject get an empty stream that completes at once.
        Observable<Object> list = Observable.empty();

        if (NRadio.isRadioPublish(radioType)) {
            list = publishSubjects.get(radioType).asObservable();
        }

        return list.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    @Override
    public int getRadioMusicCount(int radioType) {

        // The latest radio and any other id count as 0 here.
        int rank = 0;
        switch (radioType) {
            case NRadio.RadioLIKE:
                rank = likeMusics.size();
                break;
            case NRadio.RadioCACHE:
                rank = cachedMusics.size();
                break;
            case NRadio.RadioRECENT:
                rank = recentMusics.size();
                break;
        }

        return rank;
    }

    @Override
    public Observable<Integer> observeRadioMusicCount(final int radioType) {

        // Emits the current count at once and then a fresh count on each change signal; for ids
        // without a subject only the first value is sent.
        return Observable.just(getRadioMusicCount(radioType)).concatWith(observeRadioChanges(radioType).map(new Func1<Object, Integer>() {
            @Override
            public Integer call(Object o) {
                return getRadioMusicCount(radioType);
            }
        }));
    }

    @Override
    public Observable<List<NMusic>> getRadioMusics(int radioType) {
        // A single emission of the set's view, or of null for radios without an in-memory list.
        return Observable.<List<NMusic>>just(getMusicsByRadio(radioType));
    }

    @Override
    public Observable<List<NMusic>> observeRadioMusics(final int radioType) {
        // Same pattern as observeRadioMusicCount: the current list first, then the list again
        // after each change signal.
        return Observable.<List<NMusic>>just(getMusicsByRadio(radioType)).concatWith(observeRadioChanges(radioType).map(new Func1<Object, List<NMusic>>() {
            @Override
            public List<NMusic> call(Object o) {
                return getMusicsByRadio(radioType);
            }
        }));
    }

    @Override
    public int getMusicPlayQuality() {
        return musicPlayQuality;
    }

    @Override
    public void setLikeRadioDownloadCount(int likeRadioDownloadCount) {
        // An unchanged count is ignored; a new count triggers the download sync and is then
        // stored.
        if (this.likeRadioDownloadCount != likeRadioDownloadCount) {
            this.likeRadioDownloadCount = likeRadioDownloadCount;
            likeRefreshTrigger.onNext(null);
            PreferenceUtils.put(LIKE_DOWNLOAD_COUNT_KEY, likeRadioDownloadCount);
        }
    }

    @Override
    public Observable<List<NMusic>> getCachedUnlikedMusics() {
        // Cached musics minus liked ones, in cache order.
        org.apache.commons.collections4.set.ListOrderedSet<NMusic> downloaded = new org.apache.commons.collections4.set.ListOrderedSet<NMusic>();
        downloaded.addAll(cachedMusics);
        downloaded.removeAll(likeMusics);
        return Observable.<List<NMusic>>just(downloaded.asList());
    }

    @Override
    public int getMusicDownloadQuality() {
        return musicDownloadQuality;
    }

    @Override
    public void setMusicDownloadQuality(int quality) {
        // Read by each later cacheDownloadMusics call and by each download sync.
        musicDownloadQuality = quality;
        PreferenceUtils.put(DOWNLOAD_QUALITY_KEY, quality);
    }

    @Override
    public int getLikeRadioDownloadCount() {
        return likeRadioDownloadCount;
    }

    @Override
    public void setMusicPlayQuality(int quality) {
        musicPlayQuality = quality;
        PreferenceUtils.put(PLAY_QUALITY_KEY, quality);
    }

    @Override
    public Observable<Object> observeQualityUpgradeDone() {

        return musicDownloader.observeAllTasksDone().filter(new Func1<Object, Boolean>() {
            @Override
            public Boolean call(Object o) {
                // This returns true only if downloadHQMusics was called since the last emission or
                // onSignedOut. It also resets the flag, so the next emission returns false.
                if (hqDownloadPending) {
                    hqDownloadPending = false;
                    return true;
                }

                return false;
            }
        });
    }

    /**
     * Set by downloadHQMusics and cleared by the filter in observeQualityUpgradeDone and by
     * onSignedOut.
     */
    private boolean hqDownloadPending = false;

    @Override
    public void downloadHQMusics(List<NMusic> musics) {
        hqDownloadPending = true;
        musicDownloader.downloadHQMusics(musics);
    }

    @Override
    public boolean musicIsDownloaded(NMusic music) {
        // A null downloader, as with the one-argument constructor, counts as not downloaded.
        return musicDownloader != null && musicDownloader.isDownloaded(music);
    }

    @Override
    public int getMusicDownloadedType(NMusic music) {
        return musicDownloader.getDownloadState(music);
    }

    @Override
    public boolean musicIsInLike(NMusic music) {
        return likeMusics.contains(music);
    }

    @Override
    public boolean musicIsInCache(NMusic music) {
        return cachedMusics.contains(music);
    }

    @Override
    public boolean likeMusics(int likeType, final List<NMusic> musics) {

        boolean success = true;

        // An empty list changes nothing and reports success.
        if (musics.size() != 0) {
            // Type 0 likes, type 1 unlikes and any other value dislikes. Like and unlike need a
            // connection and return false without one, while a dislike is sent anyway and keeps
            // success true.
            switch (likeType) {
                case 0:
                    if (NetworkHelper.isConnected()) {
                        addLikeMusics(musics);
                    } else {
                        success = false;
                    }
                    break;
                case 1:
                    if (NetworkHelper.isConnected()) {
                        removeLikeMusics(musics);
                    } else {
                        success = false;
                    }
                    break;
                default:
                    dislikeMusics(musics);
                    break;
            }
        }
        return success;
    }

    @Override
    public void cacheMusics(int cacheType, List<NMusic> musics) {

        // Type 0 caches and downloads, and any other value uncaches; empty lists are ignored.
        if (musics.size() != 0) {
            if (cacheType == 0) {
                cacheDownloadMusics(musics);
            } else {
                uncacheMusics(musics);
            }
        }
    }

    @Override
    public int getMusicCacheProgress(NMusic music) {
        return musicDownloader.getDownloadProgress(music);
    }

    private void addLikeMusics(final List<NMusic> musics) {

        // New likes go to the front of the list; musics already liked keep their old position
        // because the ordered set skips duplicates.
        likeMusics.addAll(0, musics);

        notifyPublish(NRadio.RadioLIKE);
        // A copy is passed because addRadioMusics reverses its argument in place, so the mids
        // built below keep the caller's order. The server call only starts after the table write
        // emits.
        addRadioMusics(dbHelper, 2, new ArrayList<NMusic>(musics)).flatMap(new Func1<Object, Observable<NLike>>() {
            @Override
            public Observable<NLike> call(Object o) {

                int[] mids = new int[musics.size()];

                for (int i = 0; i < mids.length; i++) {
                    mids[i] = musics.get(i).mid;
                }
                // Server errors become an empty stream, so the local like remains even when the
                // request failed.
                return apiClient.likeMusics("like", mids).onErrorResumeNext(Observable.<NLike>empty());
            }
        }).subscribe(
                new rx.functions.Action1<NLike>() {
                    @Override
                    public void call(NLike like) {
                        // Example: stored time 100, and the server answers before 100 and after
                        // 101, so 101 is stored and the next refresh does not refetch the like
                        // radio. A before value other than 100 leaves the stored time alone, so
                        // the next refresh reloads the list.
                        if (like.refresh_time_before == refreshTimes[2]) {
                            saveRefreshTime(like.refresh_time, NRadio.RadioLIKE);
                        }
                    }
                }
        );
    }

    private void removeLikeMusics(final List<NMusic> musics) {

        // Memory and the change signal are updated first; the table delete and then the server
        // call follow in that order.
        likeMusics.removeAll(musics);
        notifyPublish(NRadio.RadioLIKE);
        removeRadioMusics(dbHelper, 2, musics).flatMap(new Func1<Object, Observable<NLike>>() {
            @Override
            public Observable<NLike> call(Object o) {

                int[] mids = new int[musics.size()];

                for (int i = 0; i < mids.length; i++) {
                    mids[i] = musics.get(i).mid;
                }
                return apiClient.likeMusics("unlike", mids).onErrorResumeNext(Observable.<NLike>empty());
            }
        }).subscribe(
                new rx.functions.Action1<NLike>() {
                    @Override
                    public void call(NLike like) {
                        if (like.refresh_time_before == refreshTimes[2]) {
                            saveRefreshTime(like.refresh_time, NRadio.RadioLIKE);
                        }
                    }
                }
        );
    }

    /**
     * Dislikes touch no local list or table; they only tell the server and ignore errors.
     */
    private void dislikeMusics(List<NMusic> musics) {
        int[] mids = new int[musics.size()];
        for (int i = 0; i < mids.length; i++) {
            mids[i] = musics.get(i).mid;
        }
        apiClient.likeMusics("dislike", mids).onErrorResumeNext(Observable.<NLike>empty()).subscribe();
    }

    private void cacheDownloadMusics(final List<NMusic> musics) {

        // The set is updated before downloading, so observers and musicIsInCache see the new
        // musics at once; musics already cached keep their place.
        cachedMusics.addAll(0, musics);

        notifyPublish(NRadio.RadioCACHE);

        if (musicDownloadQuality == 0) {
            musicDownloader.downloadMusics(musics);
        } else {
            musicDownloader.downloadHQMusics(musics);
        }
        // Copying keeps the caller's list order, because the table write reverses the list it
        // gets.
        addRadioMusics(dbHelper, 50, new ArrayList(musics)).subscribe();
    }

    private void uncacheMusics(final List<NMusic> musics) {

        cachedMusics.removeAll(musics);
        notifyPublish(NRadio.RadioCACHE);

        // liked musics keep their downloaded files
        org.apache.commons.collections4.set.ListOrderedSet<NMusic> downloadMusics = new org.apache.commons.collections4.set.ListOrderedSet<NMusic>();
        downloadMusics.addAll(musics);
        downloadMusics.removeAll(likeMusics);

        musicDownloader.deleteMusics(downloadMusics.asList());
        // Every given music loses its cache link, liked ones included; only the liked musics'
        // files are kept.
        removeRadioMusics(dbHelper, 50, musics).subscribe();
    }

    @Override
    public void recentMusic(final NMusic music) {
        // Without a database helper, as with the one-argument constructor, recent plays are not
        // tracked.
        if (dbHelper != null) {
            // Removing and then inserting at 0 moves a replayed music to the front; a plain add
            // would be ignored as a duplicate.
            recentMusics.remove(music);
            recentMusics.add(0, music);
            NMusic removedMusic = null;
            // The list is capped at 100: a 101st entry drops the music at index 100, the oldest,
            // both in memory and in the table.
            if (recentMusics.size() > 100) {
                removedMusic = recentMusics.get(100);
                recentMusics.remove(100);
            }
            notifyPublish(NRadio.RadioRECENT);
            replaceRecentMusic(dbHelper, 51, music, removedMusic).subscribe();
        }
    }

    @Override
    public void clearRecentMusics() {
        recentMusics.clear();
        notifyPublish(NRadio.RadioRECENT);
        // Deletes only the recent links under id 51; the music rows stay.
        deleteRadioMusics(dbHelper, 51).subscribe();
    }

    @Override
    public Observable<NObject> requestLyrics(int musicId, int errorCode) {
        return apiClient.requestLyrics(musicId, errorCode).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<NMusic> fetchMusic(int mid) {
        return apiClient.getMusic(mid).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }


    @Override
    public Observable<NMusician> getMusician(int musicianId) {
        return apiClient.getMusician(musicianId).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<NMusicList> getMusicianMusicPage(int musicianId, int page) {
        return apiClient.getMusicianMusicList(musicianId, page, 40).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    @Override
    public String getMusicPlayUrl(NMusic music) {

        // A downloaded file takes precedence over streaming. Otherwise, for example, quality 2
        // returns url off Wi-Fi and normal_url on Wi-Fi, while quality 1 returns normal_url on any
        // network.
        if (musicIsDownloaded(music)) {
            return musicDownloader.getLocalPath(music);
        }
        if (musicPlayQuality == 0) {
            return music.url;
        }
        if (musicPlayQuality == 1) {
            return music.normal_url;
        }
        if (NetworkHelper.isWifi()) {
            return music.normal_url;
        }
        return music.url;
    }

    @Override
    public Observable<List<NMusic>> loadPlaylist(int radioType) {

        // No radio gives a single null list.
        if (radioType == NRadio.RadioNULL) {
            return Observable.<List<NMusic>>just((List<NMusic>) null);
        } else if (radioType == NRadio.RadioLIKE) {
            return Observable.<List<NMusic>>just(likeMusics.asList());
        } else if (radioType == NRadio.RadioCACHE) {
            return Observable.<List<NMusic>>just(cachedMusics.asList());
        } else if (radioType == NRadio.RadioFM) {
            // FM musics are read from the table rows written on refresh, not fetched from the
            // server.
            return loadRadioMusics(dbHelper, radioType).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
        } else {
            // Any other radio is fetched again on each call, and a failed fetch gives a null list
            // instead of an error.
            return fetchRadio(radioType).map(new Func1<Object, List<NMusic>>() {
                @Override
                public List<NMusic> call(Object o) {
                    return ((NRadio) o).music_list;
                }
            }).onErrorResumeNext(Observable.<List<NMusic>>just((List<NMusic>) null)).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
        }
    }


}
