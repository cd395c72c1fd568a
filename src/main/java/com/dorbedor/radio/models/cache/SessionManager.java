/*
 * Holds the broadcast account and the three time-slot playlists of a scheduled radio, and drives
 * playback from background jobs. The constructor restores the saved user and slot ids from
 * preferences and registers the job creator. It then subscribes to two job streams. One is a
 * periodic sync that refetches the user and then the created playlists. The other carries slot
 * events: each loads the cached detail for that slot's playlist id, waits for the current track to
 * end and hands the detail to the player. Slot ids and the current playlist are published through
 * behavior subjects. Downloads are tracked by a comma-separated id list in preferences and by a
 * directory watcher that reports the fraction of files present.
 */
package com.dorbedor.radio.models.cache;

import android.content.Context;
import android.os.FileObserver;
import android.support.annotation.NonNull;
import android.util.Log;

import com.evernote.android.job.JobCreator;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.core.IMAPIClient;
import com.dorbedor.radio.models.core.MusicDownloader;
import com.dorbedor.radio.models.core.MusicPlayer;
import com.dorbedor.radio.models.core.PlaylistStore;
import com.dorbedor.radio.models.database.IMDBHelper;
import com.dorbedor.radio.models.download.Utils;
import com.dorbedor.radio.models.inner.NCache;
import com.dorbedor.radio.models.model.NMusic;
import com.dorbedor.radio.models.model.NPlaylist;
import com.dorbedor.radio.models.model.NPlaylistDetail;
import com.dorbedor.radio.models.model.PPlaylists;
import com.dorbedor.radio.models.model.PUser;
import com.dorbedor.radio.models.utils.NetworkHelper;
import com.dorbedor.radio.models.utils.PreferenceUtils;
import com.dorbedor.radio.models.utils.SimpleSubscriber;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.EnumMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Func3;
import rx.Emitter;
import rx.Observable;
import rx.schedulers.Schedulers;

public class SessionManager implements PlaylistStore {

    private final IMAPIClient apiClient;
    private final com.google.gson.Gson gson;
    private final IMDBHelper dbHelper;
    private MusicDownloader downloader;

    private PUser user;
    private rx.subjects.BehaviorSubject<NPlaylistDetail> currentDetailSubject;
    /**
     * Always three entries, indexed 0 am, 1 pm, 2 night; unset slots hold 0.
     */
    private int[] playlistIds;
    private rx.subjects.BehaviorSubject<int[]> playlistIdsSubject;
    private final Context context;


    public SessionManager(Context context, IMAPIClient apiClient, com.google.gson.Gson gson, IMDBHelper dbHelper, MusicDownloader downloader) {
        currentDetailSubject = rx.subjects.BehaviorSubject.create();
        playlistIdsSubject = rx.subjects.BehaviorSubject.create();

        this.context = context;
        this.apiClient = apiClient;
        this.gson = gson;
        this.dbHelper = dbHelper;
        this.downloader = downloader;

        // init must run before the observe calls below, because those schedule jobs through the
        // JobManager it creates. loadLocalState must run before any slot event can index
        // playlistIds.
        PlaylistJobs.init(context);
        loadLocalState();

        // Each sync tick fetches the user. A failed fetch becomes empty, so one failure does not
        // end the stream and later ticks still run.
        PlaylistJobs.observeSync()
                .flatMap(new rx.functions.Func1<Object, Observable<PUser>>() {
                    @Override
                    public Observable<PUser> call(Object o) {
                        return getBroadcastUser().onErrorResumeNext(Observable.<PUser>empty());
                    }
                })
                .onErrorResumeNext(Observable.<PUser>empty())
                .distinctUntilChanged(new rx.functions.Func1<PUser, Long>() {
                    @Override
                    public Long call(PUser puser) {
                        return puser.refresh_time;
                    }
                })
                .flatMap(new rx.functions.Func1<PUser, Observable<PPlaylists>>() {
                    @Override
                    public Observable<PPlaylists> call(PUser puser) {
                        return getCreatedPlaylists().onErrorResumeNext(Observable.<PPlaylists>empty());
                    }
                })
                .subscribe(new SimpleSubscriber());



        // Slot events flow from the jobs into the player; the whole chain is subscribed on the io
        // scheduler.
        PlaylistJobs.observeEvents()
                .filter(new rx.functions.Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String s) {
                        // "close" has its side effect here and is then dropped, so it never
                        // reaches the slot mapping.
                        if (s.equals("close")) {
                            ModelFacade.getPlayer().pause();
                        }
                        return !s.equals("close");
                    }
                })
                .map(new rx.functions.Func1<String, Integer>() {
                    @Override
                    public Integer call(String s) {
                        // Any tag other than "am" or "pm" falls to slot 2, the same slot as
                        // "night".
                        switch (s) {
                            case "am":
                                return 0;

                            case "pm":
                                return 1;

                            default:
                            case "night":
                                return 2;

                        }
                    }
                })
                .flatMap(new rx.functions.Func1<Integer, Observable<NPlaylistDetail>>() {
                    @Override
                    public Observable<NPlaylistDetail> call(Integer slot) {
                        // The key is built from the slot's current id, so a change through
                        // setPlaylistSlots affects the next event. An unset slot looks up the key
                        // ending in "0".
                        return NCache.getCacheObservableCanNull("cache_type_playlist_pbc" + playlistIds[slot], gson, dbHelper, NPlaylistDetail.class);
                    }
                })
                .flatMap(new rx.functions.Func1<NPlaylistDetail, Observable<NPlaylistDetail>>() {
                    @Override
                    public Observable<NPlaylistDetail> call(NPlaylistDetail nPlaylistDetail) {
                        MusicPlayer userManager = ModelFacade.getPlayer();
                        NMusic current = userManager.getCurrentMusic();
                        int status = userManager.getPlayStatus();
                        // let the current track finish before switching playlists
                        if (current != null && status == 0) {
                            // The arithmetic treats length as seconds and position as
                            // milliseconds. With length 200 and position 150000 the detail is
                            // emitted 50000 ms later.
                            long delay = current.length * 1000 - userManager.getPosition();
                            return Observable.just(nPlaylistDetail).delay(delay, TimeUnit.MILLISECONDS);
                        }
                        return Observable.just(nPlaylistDetail);
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new SimpleSubscriber<NPlaylistDetail>() {
                    @Override
                    public void onNext(NPlaylistDetail nPlaylistDetail) {
                        super.onNext(nPlaylistDetail);
                        // A null detail from the cache pauses playback instead of switching
                        // playlists.
                        if (nPlaylistDetail == null) {
                            ModelFacade.getPlayer().pause();
                        } else {
                            ModelFacade.getPlayer().playPlaylistMusic(nPlaylistDetail.music_list, null, nPlaylistDetail.playlist_id, nPlaylistDetail.name);
                            setCurrentNPlaylist(nPlaylistDetail);
                        }
                    }
                });
    }

    private void loadLocalState() {
        user = PreferenceUtils.getObject("puser_info", PUser.class);
        // A stored user with uid 0 is kept in memory but does not restore the session id.
        if (user != null && user.uid != 0) {
            ModelManager.setSessionId(user.sid);
        }
        playlistIds = PreferenceUtils.getObject("period_play_list_ids", int[].class);
        // Nothing saved yet gives three zero ids.
        if (playlistIds == null) {
            playlistIds = new int[3];
        }
        // A copy is published, so subscribers cannot change the internal array.
        playlistIdsSubject.onNext(Arrays.copyOf(playlistIds, 3));
    }

    private void saveUser(PUser user) {
        PreferenceUtils.putObject("puser_info", user);
        this.user = user;
    }

    @Override
    public PUser getCurrentUser() {
        // Never returns null; with no saved user, callers get a fresh empty PUser.
        return user == null ? new PUser() : user;
    }

    @Override
    public Observable<PUser> loginBroadcast(String name, String password) {
        return apiClient.pLogin(name, password)
                .doOnNext(new rx.functions.Action1<PUser>() {
                    @Override
                    public void call(PUser user) {
                        // Each user emitted by the login call sets the session id and is
                        // persisted, before it reaches the subscriber.
                        ModelManager.setSessionId(user.sid);
                        saveUser(user);
                    }
                });
    }

    @Override
    public void clearBroadcastUser() {
        // Storing an empty PUser rather than removing the key means a later loadLocalState reads a
        // user with uid 0, so no session id is restored.
        this.user = new PUser();
        PreferenceUtils.putObject("puser_info", this.user);
    }

    @Override
    public Observable<PUser> getBroadcastUser() {
        return apiClient.pSync();
    }

    @Override
    public Observable<PPlaylists> getCreatedPlaylists() {
        return apiClient.pGetPlaylists()
                .doOnNext(new rx.functions.Action1<PPlaylists>() {
                    @Override
                    public void call(PPlaylists playlists) {
                        // Records the server refresh time of each playlist result in preferences.
                        PreferenceUtils.putValue("public_bc_refresh_time", Long.valueOf(playlists.refresh_time));
                    }
                });
    }

    @Override
    public Observable<PPlaylists> getBroadcastPlaylists() {
        return NCache.getCacheObservableCanNull("cache_type_playlist_pbc", gson, dbHelper, PPlaylists.class)
                .subscribeOn(Schedulers.io());
    }

    @Override
    public void setPlaylistSlots(NPlaylist am, NPlaylist pm, NPlaylist night) {
        // A null argument keeps that slot's previous id, so callers can change one slot alone. The
        // ids are persisted and then republished.
        playlistIds[0] = am == null ? playlistIds[0] : am.playlist_id;
        playlistIds[1] = pm == null ? playlistIds[1] : pm.playlist_id;
        playlistIds[2] = night == null ? playlistIds[2] : night.playlist_id;
        PreferenceUtils.putObject("period_play_list_ids", playlistIds);
        playlistIdsSubject.onNext(Arrays.copyOf(playlistIds, 3));
    }

    @Override
    public Observable<EnumMap<TimeSlot, NPlaylistDetail>> getPlaylistsBySlot() {
        // zip emits only once all three cache lookups have emitted; ids are read when this method
        // is called. The map always holds all three keys, possibly with null values.
        return Observable.zip(
                NCache.getCacheObservableCanNull("cache_type_playlist_pbc" + playlistIds[0], gson, dbHelper, NPlaylistDetail.class),
                NCache.getCacheObservableCanNull("cache_type_playlist_pbc" + playlistIds[1], gson, dbHelper, NPlaylistDetail.class),
                NCache.getCacheObservableCanNull("cache_type_playlist_pbc" + playlistIds[2], gson, dbHelper, NPlaylistDetail.class),
                new Func3<NPlaylistDetail, NPlaylistDetail, NPlaylistDetail, EnumMap<PlaylistStore.TimeSlot, NPlaylistDetail>>() {
                    @Override
                    public EnumMap<PlaylistStore.TimeSlot, NPlaylistDetail> call(NPlaylistDetail am, NPlaylistDetail pm, NPlaylistDetail night) {
                        EnumMap<PlaylistStore.TimeSlot, NPlaylistDetail> map = new EnumMap<>(PlaylistStore.TimeSlot.class);
                        map.put(PlaylistStore.TimeSlot.AM, am);
                        map.put(PlaylistStore.TimeSlot.PM, pm);
                        map.put(PlaylistStore.TimeSlot.NIGHT, night);
                        return map;
                    }
                }
        );
    }

    @Override
    public Observable<NPlaylistDetail> observeCurrentPlaylist() {
        return currentDetailSubject.asObservable();
    }

    @Override
    public Observable<int[]> observeSlotPlaylistIds() {
        return playlistIdsSubject.asObservable();
    }

    @Override
    public NPlaylistDetail getCurrentPlaylist() {
        // Returns null until a playlist has been set.
        return currentDetailSubject.getValue();
    }

    @Override
    public void setCurrentNPlaylist(NPlaylistDetail currentNPlaylist) {
        currentDetailSubject.onNext(currentNPlaylist);
    }

    @Override
    public boolean isPlaylistDownloading(NPlaylist playlist) {
        if (playlist != null) {
            // The stored value is a comma-separated id list. A playlist counts as downloading when
            // its id matches one entry exactly, so id 12 does not match "123".
            String idsString = (String) PreferenceUtils.getValue("public_bc_execute_download_ids", "");
            String idString = String.valueOf(playlist.playlist_id);
            for (String id : (idsString).split(",")) {
                if (id.equals(idString)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public Observable<Float> getPlaylistProgress(final NPlaylistDetail detail) {
        String idsString = (String) PreferenceUtils.getValue("public_bc_execute_download_ids", "");
        String idString = String.valueOf(detail.playlist_id);
        // Appends the id only if absent, so repeated calls add no duplicates. From an empty value
        // the result is ",123", whose leading empty entry matches no id.
        if (!Arrays.asList(idsString.split(",")).contains(idString)) {
            PreferenceUtils.putValue("public_bc_execute_download_ids", idsString + "," + detail.playlist_id);
        }

        // DROP discards progress values that the subscriber has not requested yet.
        return Observable.create(new rx.functions.Action1<Emitter<Float>>() {
            @Override
            public void call(final Emitter<Float> emitter) {
                // Off Wi-Fi, the stream fails at once and no download starts.
                if (!NetworkHelper.isWifi()) {
                    emitter.onError(new Throwable("没有连接到WIFI"));
                } else {
                    final File directory = Utils.getSaveDirectory();

                    // Files present before the download starts, used for the first progress value
                    // below.
                    final List<File> before = Arrays.asList(directory.listFiles());
                    final ArrayList<File> tasks = new ArrayList<>(detail.music_list.size());
                    for (NMusic music : detail.music_list) {
                        tasks.add(new File(Utils.getMusicSaveName(music)));
                    }

                    // recompute the progress whenever a file appears in the download directory
                    FileObserver observer = new FileObserver(directory.getPath()) {
                        @Override
                        public void onEvent(int event, String path) {
                            // Only file creation events recount the directory; each one emits the
                            // new fraction and completes once it reaches 1.
                            if (event == FileObserver.CREATE) {
                                List<File> after = Arrays.asList(directory.listFiles());
                                float progress = computeProgress(tasks, after);
                                emitter.onNext(progress);
                                if (progress >= 1) {
                                    emitter.onCompleted();
                                }

                            }
                        }
                    };
                    // Watching starts before downloads are queued, so files created right away are
                    // still seen.
                    observer.startWatching();

                    // Unsubscribing stops the directory watcher.
                    emitter.setCancellation(new rx.functions.Cancellable() {
                        @Override
                        public void cancel() throws Exception {
                            observer.stopWatching();
                        }
                    });

                    downloader.downloadMusics(detail.music_list);

                    // The first value counts files that already existed, so a fully downloaded
                    // playlist emits 1 and completes at once.
                    float progress = computeProgress(tasks, before);
                    emitter.onNext(progress);
                    if (progress >= 1) {
                        emitter.onCompleted();
                    }
                }
            }
        }, Emitter.BackpressureMode.DROP);
    }

    /**
     * Computes the fraction of tasks found in existed, comparing File objects by equality. With 4
     * tasks and 3 of them present: 3 / 4 = 0.75. The copy leaves the tasks list unchanged.
     */
    private float computeProgress(List<File> tasks, List<File> existed) {
        ArrayList<File> temp = new ArrayList<>(tasks);
        temp.retainAll(existed);
        return (float) temp.size() / tasks.size();
    }

    /**
     * Schedules the slot, close and sync jobs and relays each run into static subjects that the
     * session subscribes to.
     */
    private static class PlaylistJobs {

        /**
         * Publish subjects keep no values, so a job run with no subscriber is lost. Being static,
         * they are shared by every SessionManager.
         */
        static rx.subjects.PublishSubject<String> eventSubject = rx.subjects.PublishSubject.create();
        static rx.subjects.PublishSubject<Object> syncSubject = rx.subjects.PublishSubject.create();

        public static void init(Context context) {
            // Maps each job tag to its job class; an unknown tag yields null.
            com.evernote.android.job.JobManager.create(context).addJobCreator(new JobCreator() {
                @Override
                public com.evernote.android.job.Job create(String tag) {
                    com.evernote.android.job.Job job = null;
                    switch (tag) {
                        case "am":
                            job = new AmJob();
                            break;
                        case "pm":
                            job = new PmJob();
                            break;
                        case "night":
                            job = new NightJob();
                            break;
                        case "close":
                            job = new CloseJob();
                            break;
                        case "sync":
                            job = new SyncJob();
                            break;

                    }
                    return job;
                }
            });
        }

        public static Observable<String> observeEvents() {
            Log.v("AAA", "current");
            // Passing true replaces any pending request with the same tag, so repeated calls do
            // not stack duplicate jobs.
            AmJob.scheduleJob(true);
            PmJob.scheduleJob(true);
            NightJob.scheduleJob(true);
            CloseJob.scheduleJob(true);
            return eventSubject.asObservable();
        }

        public static Observable<Object> observeSync() {
            SyncJob.scheduleJob(true);
            return syncSubject.asObservable();
        }

        /**
         * Runs once in a window from 5 hours to 5 hours 5 minutes after scheduling.
         */
        static class SyncJob extends com.evernote.android.job.Job {
            static void scheduleJob(boolean update) {
                new com.evernote.android.job.JobRequest.Builder("sync")
                        .setExecutionWindow(TimeUnit.HOURS.toMillis(5), TimeUnit.HOURS.toMillis(5) + TimeUnit.MINUTES.toMillis(5))
                        .setUpdateCurrent(update)
                        .build()
                        .schedule();
            }

            @Override
            @NonNull
            protected Result onRunJob(Params params) {
                try {
                    syncSubject.onNext(new Object());
                    return Result.SUCCESS;
                } finally {
                    // The finally block schedules the next run even if emitting throws. It passes
                    // false, so this reschedule does not replace requests with the same tag.
                    scheduleJob(false);
                }
            }
        }

        static class CloseJob extends com.evernote.android.job.Job {
            // next run at about 22:00
            static void scheduleJob(boolean update) {
                Calendar calendar = Calendar.getInstance();

                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);
                // The offset first rounds up to the next full hour, then adds (45 - hour) % 24
                // hours. At 14:20 that is 40 minutes to 15:00 plus 7 hours, giving 22:00. At 21:00
                // it is 60 minutes plus 24 % 24 = 0 hours, so also 22:00. The job may start up to
                // 20 seconds later.
                long base = TimeUnit.MINUTES.toMillis(60 - minute) + TimeUnit.HOURS.toMillis((45 - hour) % 24);
                long delay5a = base + TimeUnit.SECONDS.toMillis(20);
                new com.evernote.android.job.JobRequest.Builder("close")
                        .setExecutionWindow(base, delay5a)
                        .setUpdateCurrent(update)
                        .build()
                        .schedule();
            }

            @Override
            @NonNull
            protected Result onRunJob(Params params) {
                try {
                    eventSubject.onNext("close");
                    return Result.SUCCESS;
                } finally {
                    scheduleJob(false);
                }
            }
        }

        static class NightJob extends com.evernote.android.job.Job {
            // next run at about 17:00
            static void scheduleJob(boolean update) {
                Calendar calendar = Calendar.getInstance();

                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);
                // Same rounding with 40: at 14:20 it is 40 minutes plus 2 hours, giving 17:00.
                long base = TimeUnit.MINUTES.toMillis(60 - minute) + TimeUnit.HOURS.toMillis((40 - hour) % 24);
                long delay5a = base + TimeUnit.SECONDS.toMillis(20);
                new com.evernote.android.job.JobRequest.Builder("night")
                        .setExecutionWindow(base, delay5a)
                        .setUpdateCurrent(update)
                        .build()
                        .schedule();
            }

            @Override
            @NonNull
            protected Result onRunJob(Params params) {
                try {
                    eventSubject.onNext("night");
                    return Result.SUCCESS;
                } finally {
                    scheduleJob(false);
                }
            }
        }

        static class PmJob extends com.evernote.android.job.Job {
            // next run at about 13:00
            static void scheduleJob(boolean update) {
                Calendar calendar = Calendar.getInstance();

                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);
                // Same rounding with 36: at 14:20 it is 40 minutes plus 22 hours, giving 13:00 the
                // next day.
                long base = TimeUnit.MINUTES.toMillis(60 - minute) + TimeUnit.HOURS.toMillis((36 - hour) % 24);
                long delay5a = base + TimeUnit.SECONDS.toMillis(20);
                new com.evernote.android.job.JobRequest.Builder("pm")
                        .setExecutionWindow(base, delay5a)
                        .setUpdateCurrent(update)
                        .build()
                        .schedule();
            }

            @Override
            @NonNull
            protected Result onRunJob(Params params) {
                try {
                    eventSubject.onNext("pm");
                    return Result.SUCCESS;
                } finally {
                    scheduleJob(false);
                }
            }
        }

        static class AmJob extends com.evernote.android.job.Job {
            // next run at about 9:00
            static void scheduleJob(boolean update) {
                Calendar calendar = Calendar.getInstance();

                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);
                // Same rounding with 32: at 8:00 it is 60 minutes plus 0 hours, giving 9:00 today.
                // At 9:00 it is 60 minutes plus 23 hours, giving 9:00 the next day.
                long base = TimeUnit.MINUTES.toMillis(60 - minute) + TimeUnit.HOURS.toMillis((32 - hour) % 24);
                long delay5a = base + TimeUnit.SECONDS.toMillis(20);
                new com.evernote.android.job.JobRequest.Builder("am")
                        .setExecutionWindow(base, delay5a)
                        .setUpdateCurrent(update)
                        .build()
                        .schedule();
            }

            @Override
            @NonNull
            protected Result onRunJob(Params params) {

                try {
                    eventSubject.onNext("am");
                    return Result.SUCCESS;
                } finally {
                    scheduleJob(false);
                }

            }
        }
    }
}
