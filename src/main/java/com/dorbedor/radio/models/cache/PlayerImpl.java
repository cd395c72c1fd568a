/*
 * Keeps a radio playlist and a position in it, and drives a playback engine from that position.
 * Playback starts through startPlayback or playMusic. These check the network state, fill the
 * playlist and pick an index. playIndex then works out the current, previous and next indices
 * (through shuffledList while shuffling) and emits the index. updateCurrentMusic hands the chosen
 * track to the engine. The constructor sets up feedback loops: an index near the end of a
 * non-cycle list fires refreshTrigger, refreshPlaylist merges the loaded tracks, and engine status
 * 3 calls playNext. Requests made while the network flag is false are stored in the pending fields
 * for retryPendingPlayback.
 */
package com.dorbedor.radio.models.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dorbedor.radio.models.core.MusicPlayer;
import com.dorbedor.radio.models.datacollection.collect.MusicCollection;
import com.dorbedor.radio.models.model.NMusic;
import com.dorbedor.radio.models.model.NMusician;
import com.dorbedor.radio.models.model.NRadio;
import com.dorbedor.radio.models.utils.NetworkHelper;
import com.dorbedor.radio.models.utils.PreferenceUtils;
import com.dorbedor.radio.models.utils.ServiceFlavor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import rx.Observable;

public class PlayerImpl implements MusicPlayer {
    /**
     * Emits true when a refresh load starts and false after the constructor's subscriber has
     * handled its result.
     */
    private rx.subjects.BehaviorSubject<Boolean> loadingSubject;
    /**
     * Read from the connect_only_by_wifi preference, default true. While true, any remote radio or
     * non-downloaded track on a mobile connection gets code 2.
     */
    private boolean onlyWifi;
    private MusicPlayer.PlayerView engine;
    /**
     * These are indices into playlist, not shuffledList, even in shuffle mode. nextIndex can equal
     * playlist.size() at the end of a non-cycle list and prevIndex can be -1; getMusicAt turns
     * both into null.
     */
    private int currentIndex, nextIndex, prevIndex;
    /**
     * Set by playIndex from the clamped index. playMusic compares against it, and refreshPlaylist
     * uses it to find the track again after a reload.
     */
    private NMusic currentMusic;


    /**
     * 这些用来表明各种状态
     */
    private boolean isNetworkAvailable = true;
    /**
     * Reset to -1 by retryPendingPlayback. Both actions share pendingMusic, so a later pending
     * request replaces an earlier one's track.
     */
    private int pendingAction = -1; // 0 -> 当前播放音乐网络不可用
    // 1 -> start
    private NMusic pendingMusic;
    /**
     * pendingType and pendingList are only used by pending action 1.
     */
    private int pendingType;
    private List<NMusic> pendingList;

    private rx.subjects.BehaviorSubject<Integer> radioTypeSubject;
    private rx.subjects.BehaviorSubject<Integer> playModeSubject;
    /**
     * playlistSubject and shuffledSubject emit the list fields themselves, which are later changed
     * in place, so subscribers hold the live lists.
     */
    private rx.subjects.BehaviorSubject<List<NMusic>> playlistSubject;
    private rx.subjects.BehaviorSubject<List<NMusic>> shuffledSubject;
    private rx.subjects.BehaviorSubject<Integer> indexSubject;
    private MusicPlayer.PlaylistLoader dataSource;
    private int radioType;
    private int playMode;
    /**
     * Start track for a list still being fetched. startPlayback sets it when no list is given, and
     * it is cleared after every refresh result, including a failed one.
     */
    private NMusic pendingStartMusic = null;
    private List<NMusic> playlist;
    /**
     * A shuffled copy of playlist in shuffle mode, and empty in every other mode; rebuildShuffle
     * maintains it.
     */
    private List<NMusic> shuffledList = new ArrayList<>();
    private int pendingIndex;
    /**
     * Stays null until a track has been made current while radioType was RadioLIKE.
     */
    private NMusic lastSubscribedMusic = null;

    /**
     * Each emission asks dataSource for the list of the current radioType. switchMap drops a load
     * still in flight when a new trigger arrives, so only the latest result reaches
     * refreshPlaylist.
     */
    private rx.subjects.PublishSubject<Void> refreshTrigger;
    /**
     * Source id of the list last started through playWithSource, which compares against it to
     * decide whether that list is already loaded.
     */
    private int pendingSourceId = 0;
    /**
     * Only playPlaylistMusic sets this. Starting other radios leaves the old name in place.
     */
    private String playlistName = null;
    private String pendingTag;

    public PlayerImpl(Context context, PlaylistLoader loader, ServiceFlavor flavor, com.dorbedor.radio.models.engine.MusicPlayer... engine) {
        this.playlist = new ArrayList<>();
        this.dataSource = loader;
        onlyWifi = (Boolean) PreferenceUtils.get("connect_only_by_wifi", true);
        radioTypeSubject = rx.subjects.BehaviorSubject.create();
        playModeSubject = rx.subjects.BehaviorSubject.create();
        playlistSubject = rx.subjects.BehaviorSubject.create();
        shuffledSubject = rx.subjects.BehaviorSubject.create();
        indexSubject = rx.subjects.BehaviorSubject.create();
        // Only the first engine argument is used and any extra ones are ignored; with none, an
        // engine is built from the context.
        if (engine.length != 0) {
            this.engine = engine[0];
        } else {
            this.engine = new com.dorbedor.radio.models.engine.MusicPlayer(context);
        }
        loadingSubject = rx.subjects.BehaviorSubject.create();
        refreshTrigger = rx.subjects.PublishSubject.create();
        refreshTrigger.switchMap(new rx.functions.Func1<Void, Observable<List<NMusic>>>() {
            @Override
            public Observable<List<NMusic>> call(Void aVoid) {
                publishLoading(true);
                // A failed load becomes a null list. refreshPlaylist ignores null, loading still
                // goes back to false, and the trigger stream survives the failure.
                return dataSource.loadPlaylist(radioType).onErrorReturn(new rx.functions.Func1<Throwable, List<NMusic>>() {
                    @Override
                    public List<NMusic> call(Throwable throwable) {
                        return null;
                    }
                });
            }
        })
                .subscribe(new rx.functions.Action1<List<NMusic>>() {
                    @Override
                    public void call(List<NMusic> NMusics) {
                        // Read before it is cleared, so the start track requested by startPlayback
                        // is played once, when its list arrives.
                        refreshPlaylist(NMusics, pendingStartMusic);
                        pendingStartMusic = null;
                        publishLoading(false);
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });


        observeIndex().subscribe(new rx.functions.Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                // For non-cycle radios, an index within the last five tracks requests more. For
                // example, with 20 tracks index 16 passes 16 > 15 and fires a refresh.
                if (!NRadio.isRadioCycle(radioType)) {
                    if (integer > playlist.size() - 5) {
                        refreshTrigger.onNext(null);
                    }
                } else {
                    // shuffledList is only filled in shuffle mode. When the last shuffled track is
                    // reached, the list is reshuffled and that track is moved to the front. The
                    // next playIndex emits again, but the track is now first, so the check does
                    // not repeat.
                    if (shuffledList.size() > 5) {
                        NMusic NMusic = getMusicAt(integer);
                        if (shuffledList.indexOf(NMusic) == shuffledList.size() - 1) {
                            rebuildShuffle();
                            shuffledList.remove(NMusic);
                            shuffledList.add(0, NMusic);
                            shuffledSubject.onNext(shuffledList);
                            playIndex(currentIndex);
                        }
                    }
                }
            }
        });

        // Emission value 3 advances to the next track through playNext.
        observePlayStatus().subscribe(new rx.functions.Action1<Integer>() {
            @Override
            public void call(Integer time) {
                if (time == 3) {
                    playNext();
                }
            }
        });

        // Only the IM flavor reacts to radio-change notifications. For the current type they trim
        // the queued tracks (RadioGENE) or reload the list (RadioLIKE, RadioFM, RadioCACHE), and
        // other types ignore them. Errors end the change stream quietly.
        if (flavor == ServiceFlavor.IM) {
            observeRadioType().switchMap(new rx.functions.Func1<Integer, Observable<Object>>() {
                @Override
                public Observable<Object> call(Integer type) {
                    return dataSource.observeRadioChanges(type).onErrorResumeNext(Observable.<Object>empty());
                }
            }).subscribe(new rx.functions.Action1<Object>() {
                @Override
                public void call(Object o) {
                    switch (radioType) {
                        case NRadio.RadioGENE:
                            trimQueueAfterNext();
                            break;
                        case NRadio.RadioLIKE:
                        case NRadio.RadioFM:
                        case NRadio.RadioCACHE:
                            refreshTrigger.onNext(null);
                            break;
                    }
                }
            });


            // Changes to the liked radio re-emit the current index whatever radio is playing.
            // Index and current-music observers get a fresh value, and the end-of-list check runs
            // again.
            dataSource.observeRadioChanges(NRadio.RadioLIKE).onErrorResumeNext(Observable.<Object>empty()).subscribe(new rx.functions.Action1<Object>() {
                @Override
                public void call(Object o) {
                    indexSubject.onNext(currentIndex);
                }
            });

            // Network type 0 clears the flag and any other type sets it. Outside this flavor only
            // retryPendingPlayback touches it, so it stays true.
            NetworkHelper.observeType().subscribe(new rx.functions.Action1<Integer>() {
                @Override
                public void call(Integer type) {
                    isNetworkAvailable = type != 0;
                }
            });
        }
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // An intent without the state extra reads as 0 and so also pauses.
                int state = intent.getIntExtra("state", 0);
                // State 0 is treated as unplugged and calls pause().
                if (state == 0) { // 耳机已经拔出
                    pause();
                }
            }
        }, new IntentFilter(Intent.ACTION_HEADSET_PLUG));


        // getPlayableStateForType returns 0 for RadioNULL without checking the network, so this
        // first start cannot fail on connectivity.
        playRadio(NRadio.RadioNULL);
    }

    @Override
    public void retryPendingPlayback() { // 重新执行网络不可用时挂起的操作
        // The flag is set first so the retried call neither stores itself as pending again nor
        // fails the code-5 check.
        this.isNetworkAvailable = true;
        switch (pendingAction) {
            case 0:
                playMusic(pendingMusic);
                break;
            case 1:
                startPlayback(pendingType, pendingList, pendingMusic);
                break;
        }
        // Cleared after the call, so a pending action gets exactly one retry whatever it returns.
        pendingAction = -1;
    }

    @Override
    public void cyclePlayMode() {
        // Modes step 0, 1, 2 and back to 0. Non-cycle radios skip 2, so from mode 1 they go to 0.
        int next = playMode + 1;
        if (next > 2) {
            next = 0;
        }
        setPlayType(NRadio.isRadioCycle(radioType) ? next : next == 2 ? 0 : next);
        // Recomputes the neighbours for the new mode, for example through the shuffled list just
        // rebuilt by setPlayType.
        playIndex(currentIndex);
    }

    @Override
    public int playMusics(List<NMusic> musics) {
        // A single track while already on RadioGENE is inserted after the current one if absent
        // and then played in place. Any other call restarts RadioGENE with the given list.
        if (radioType == NRadio.RadioGENE && musics.size() == 1) {
            NMusic music = musics.get(0);
            if (playlist.indexOf(music) == -1) {
                insertMusic(music);
            }
            return playMusic(music);
        }
        return startPlayback(NRadio.RadioGENE, musics, null);
    }

    @Override
    public int playLikedMusic(NMusic music) {
        return playMusicOfType(NRadio.RadioLIKE, music);
    }

    @Override
    public int playCachedMusic(NMusic music) {
        return playMusicOfType(NRadio.RadioCACHE, music);
    }

    @Override
    public int playLatestMusic(NMusic music) {
        return playMusicOfType(NRadio.RadioLATEST, music);
    }

    @Override
    public int playFmMusic(NMusic music) {
        return playMusicOfType(NRadio.RadioFM, music);
    }

    @Override
    public int playNowMusic(NMusician musician, NMusic music) {
        // The musician's uid is the source id. Another track of the same musician with an
        // unchanged list size reuses the loaded playlist.
        int sourceId = musician.author.uid;
        return playWithSource(NRadio.RadioNOW, musician.music_list, music, sourceId);
    }

    @Override
    public int playIngMusic(List<NMusic> musics, NMusic music, int sourceId) {
        return playWithSource(NRadio.RadioING, musics, music, sourceId);
    }

    @Override
    public int playPlaylistMusic(List<NMusic> musics, NMusic music, int playlistId, String name) {
        // The name is stored before the start is attempted, so it stays even if startPlayback
        // returns an error.
        playlistName = name;
        return playWithSource(NRadio.RadioPLAYLIST, musics, music, playlistId);
    }

    @Override
    public String getRadioTitle() {
        return playlistName;
    }

    private void insertMusic(NMusic music) {
        if (music != null) {
            // The track is inserted at nextIndex so it plays next, or appended when nextIndex is
            // at or past the end.
            if (nextIndex >= playlist.size()) {
                playlist.add(music);
            } else {
                playlist.add(nextIndex, music);
            }
            playlistSubject.onNext(playlist);
            playIndex(currentIndex);
        }
    }

    @Override
    public void playPrevious() {
        // At the start of a non-cycle list prevIndex is -1 and nothing happens. seekToIndex may
        // still move back to an earlier downloaded track on local radios.
        if (prevIndex >= 0 && prevIndex < playlist.size()) {
            seekToIndex(prevIndex);
        }
    }

    @Override
    public void removeCurrentMusic() {
        if (currentIndex >= 0 && currentIndex < playlist.size()) {
            playlist.remove(currentIndex);
            playlistSubject.onNext(playlist);
            // After the removal the same index names the following track. Removing the last track
            // makes playIndex clamp to the new last one, and an emptied list leaves no current
            // track.
            playIndexAndUpdate(currentIndex);
        }
    }

    @Override
    public void changeVolume(int step) {
        engine.changeVolume(step);
    }

    @Override
    public int getMaxVolume() {
        return engine.getMaxVolume();
    }

    @Override
    public Observable<Integer> observeSystemVolume() {
        return engine.observeVolume();
    }

    /*
     * 移除下一首位置及之后的所有歌曲
     */
    private void trimQueueAfterNext() {
        // Nothing happens when nextIndex is already at or past the end. Removing at nextIndex
        // repeatedly shifts each later track down into that slot until the list ends there.
        if (nextIndex < playlist.size()) {
            while (playlist.size() > nextIndex) {
                playlist.remove(nextIndex);
            }
            playlistSubject.onNext(playlist);
            playIndex(currentIndex);
        }
    }

    /**
     * @param radioType 播放电台类型
     * @return 此方法返回值int. 0表示可以正常播放. 非0为错误码.
     */
    @Override
    public int playRadio(int radioType) {
        // Same type only acts when the engine reports status 2. Otherwise read radios return 4, and
        // type 2 resumes the last music played on it.
        if (this.radioType == radioType) {
            if (getPlayStatus() == 2) {
                play();
            }
        } else {
            if (NRadio.isRadioRead(radioType)) {
                return 4;
            } else {
                // The null list makes startPlayback fetch the tracks from the data source.
                return startPlayback(radioType, null, radioType == NRadio.RadioLIKE ? lastSubscribedMusic : null);
            }
        }
        return 0;

    }

    /**
     * 开始电台播放播放, 由playRadio调用.
     *
     * @return 0表示可以正常播放. 非0为错误码.
     */
    private int startPlayback(int radioType, List<NMusic> musics, NMusic music) {
        // The request is saved for retryPendingPlayback but still attempted. The type check below decides
        // whether it starts.
        if (!isNetworkAvailable) {
            pendingAction = 1;
            this.pendingMusic = music;
            this.pendingList = musics;
            this.pendingType = radioType;
        }
        // A non-zero code leaves everything unchanged, including radioType and the playlist.
        int errCode = getPlayableStateForType(radioType);
        if (errCode == 0) {
            this.radioType = radioType;
            radioTypeSubject.onNext(radioType);
            // The list is refilled in place, so the object held by playlistSubject stays the same.
            playlist.clear();
            if (musics != null) {
                playlist.addAll(musics);
            }
            playlistSubject.onNext(playlist);

            // radioType must be set before getSavedPlayType, which reads the mode saved for that
            // type. Resetting playMode to -1 makes setPlayType see a change, so it always rebuilds
            // shuffledList for the new list.
            playMode = -1;
            int mode = getSavedPlayType();
            setPlayType(mode);
            if (musics != null) {
                if (music != null) {
                    // playMusic's own code, such as 3 for the current track, is discarded; the
                    // type check's code is returned.
                    playMusic(music);
                } else {
                    if (playMode == MusicPlayer.MODE_SHUFFLE) {
                        // An empty list selects 0 here, since nextInt needs a positive bound.
                        playIndexAndUpdate(playlist.isEmpty() ? 0 : new Random().nextInt(playlist.size()));
                    } else {
                        playIndexAndUpdate(0);
                    }
                }
            } else {
                // 没有列表时从数据源拉取
                pendingStartMusic = music;
                // On the now-empty list this sets currentIndex to -1 and nextIndex to 0 and gives
                // the engine null until the load arrives.
                playIndexAndUpdate(0);
                refreshTrigger.onNext(null);
            }
        }
        return errCode;
    }

    private void refreshPlaylist(List<NMusic> NMusics, NMusic NMusic) {
        // A null list means the load failed, and the current list is kept.
        if (NMusics == null) {
            return;
        }
        // An empty result only affects local radios, which are cleared and left with no current
        // track. Other radios keep what they have.
        if (org.apache.commons.collections4.CollectionUtils.isEmpty(NMusics)) {
            if (NRadio.isRadioLocal(radioType)) {
                playlist.clear();
                playlistSubject.onNext(playlist);
                rebuildShuffle();
                playIndexAndUpdate(0);
            }
        } else if (NRadio.isRadioCycle(radioType)) { // 循环类型电台: 替换整个列表
            this.playlist.clear();
            this.playlist.addAll(NMusics);
            playlistSubject.onNext(this.playlist);
            rebuildShuffle();
            // Searched after the replacement, so the playing track keeps going at its new position
            // if the new list still contains it.
            int lastIndex = playlist.indexOf(currentMusic);
            if (NMusic != null) {
                playMusic(NMusic);
            } else if (lastIndex != -1) {//当前播放列表包含正在播放的歌曲
                // playIndex without updateCurrentMusic, so the engine keeps its loaded track and
                // only the indices move.
                playIndex(lastIndex);
            } else if (currentIndex != -1) {
                // Otherwise the old index is reused for whatever track now sits there, clamped by
                // playIndex, and that track is loaded.
                playIndexAndUpdate(currentIndex);
            } else if (playMode == MusicPlayer.MODE_SHUFFLE) {  // Random
                // The list is non-empty here because empty results were handled above, so nextInt
                // gets a positive bound.
                playIndexAndUpdate(new Random().nextInt(playlist.size()));
            } else { // List in order
                playIndexAndUpdate(0);
            }
        } else {
            // Non-cycle radios append each batch to the existing list.
            this.playlist.addAll(NMusics);
            playlistSubject.onNext(playlist);
            // After startPlayback's empty start, currentIndex is -1 and nextIndex 0, so playNext
            // starts the first loaded track. Otherwise only the neighbours are recomputed, since
            // nextIndex may have pointed past the old end.
            if (currentIndex == -1 || getPlayStatus() == 3) {
                playNext();
            } else {
                playIndex(currentIndex);
            }
        }
    }

    private int getSavedPlayType() {
        // The key is the type number followed by RadioPlayType, for example 5RadioPlayType for
        // type 5, and defaults to 0.
        return (Integer) PreferenceUtils.get(String.format("%dRadioPlayType", radioType), 0);

    }


    private void setPlayType(int mode) {
        // Loop is applied on every call, even when the mode is unchanged.
        engine.setLoop(mode == MusicPlayer.MODE_REPEAT_ONE);
        if (playMode != mode) {
            playMode = mode;
            rebuildShuffle();
            // Only cycle radios save the mode, so other radio types always read the default 0.
            if (NRadio.isRadioCycle(radioType)) {
                PreferenceUtils.put(String.format("%dRadioPlayType", radioType), mode);
            }
        }
        // Emitted even without a change, so observePlaylist re-selects its source list.
        playModeSubject.onNext(mode);
    }

    private void rebuildShuffle() {
        // Outside shuffle mode the list is emptied. The size check in the constructor and
        // playIndex's shuffle branch rely on it being filled only in shuffle mode.
        if (playMode == MusicPlayer.MODE_SHUFFLE) {
            shuffledList.clear();
            shuffledList.addAll(playlist);
            Collections.shuffle(shuffledList);
            shuffledSubject.onNext(shuffledList);
        } else {
            shuffledList.clear();
            shuffledSubject.onNext(shuffledList);
        }
    }

    private void playIndex(int index) {
        // Clamps to the range 0 to size - 1, for example 7 with 5 tracks becomes 4. On an empty
        // list the result is -1, which the else branch below handles.
        if (index < 0) {
            index = 0;
        }
        if (index > playlist.size() - 1) {
            index = playlist.size() - 1;
        }
        if (index != -1) {
            if (playMode != MusicPlayer.MODE_SHUFFLE) {

                // 本地和缓存电台过滤出已经下载的音乐
                if (NRadio.isRadioLocal(radioType) && getPlayableStateForMusic(getMusicAt(index)) != 0) {
                    // Walks forward once around the list and takes the first downloaded track.
                    // With 5 tracks and index 3 it checks 3, 4, 0, 1, 2, and the index stays
                    // unchanged if none is downloaded.
                    for (int i = index, count = playlist.size(); i < index + count; ++i) {
                        int fi = i % count;
                        NMusic nMusic = getMusicAt(fi);
                        if (nMusic.isDownloaded()) {
                            index = fi;
                            break;
                        }
                    }
                }
                currentIndex = index;
                // Only cycle radios wrap at the ends. With 5 tracks at index 4, nextIndex is 0 in
                // a cycle radio and 5 otherwise; at index 0, prevIndex is 4 or -1.
                nextIndex = currentIndex == playlist.size() - 1 && NRadio.isRadioCycle(radioType) ? 0 : currentIndex + 1;
                prevIndex = currentIndex == 0 && NRadio.isRadioCycle(radioType) ? playlist.size() - 1 : currentIndex - 1;
            } else {

                // Same forward search, but in shuffled order; the found track is mapped back to
                // its playlist index.
                if (NRadio.isRadioLocal(radioType) && getPlayableStateForMusic(getMusicAt(index)) != 0) {
                    NMusic currentMusic = getMusicAt(index);
                    // This local currentIndex shadows the field and is a position in shuffledList.
                    int currentIndex = shuffledList.indexOf(currentMusic);
                    for (int i = currentIndex, size = shuffledList.size(); i < currentIndex + size; ++i) {
                        int fi = i % size;
                        NMusic nMusic = shuffledList.get(fi);
                        if (nMusic.isDownloaded()) {
                            index = playlist.indexOf(nMusic);
                            break;
                        }
                    }
                }
                this.currentIndex = index;
                NMusic playingMusic = getMusicAt(index);
                int fixedCurrentIndex = shuffledList.indexOf(playingMusic);
                NMusic prevMusic, nextMusic;
                // In shuffle mode the neighbours always wrap within shuffledList, whatever the
                // radio type, and are converted back to playlist indices with indexOf.
                int nextIndex = fixedCurrentIndex == shuffledList.size() - 1 ? 0 : fixedCurrentIndex + 1;
                int prevIndex = fixedCurrentIndex == 0 ? shuffledList.size() - 1 : fixedCurrentIndex - 1;
                prevMusic = prevIndex >= 0 && prevIndex < shuffledList.size() ? shuffledList.get(prevIndex) : null;
                nextMusic = nextIndex >= 0 && nextIndex < shuffledList.size() ? shuffledList.get(nextIndex) : null;
                this.prevIndex = playlist.indexOf(prevMusic);
                this.nextIndex = playlist.indexOf(nextMusic);
            }
        } else {
            // With an empty list there is no current track. nextIndex 0 lets playNext start the
            // first track once a refresh fills the list.
            this.currentIndex = index;
            prevIndex = -1;
            nextIndex = 0;
        }


        currentMusic = getMusicAt(index);
        // This emission drives the constructor's end-of-list and reshuffle checks and
        // observeCurrentMusic.
        indexSubject.onNext(index);
    }

    private void updateCurrentMusic() {
        // A track that fails the network check is not loaded and the engine gets null instead.
        // recent() is only called for a track that is loaded.
        if (currentMusic != null && getPlayableStateForMusic(currentMusic) == 0) {
            engine.setCurrentMusic(currentMusic);
            currentMusic.recent();
        } else {
            engine.setCurrentMusic(null);
        }
        // Remembered for playRadio(2).
        if (radioType == NRadio.RadioLIKE) {
            lastSubscribedMusic = currentMusic;
        }
        if (currentMusic != null) {
            // Reported whenever there is a current track, even one not loaded, with the engine's
            // position at this moment.
            MusicCollection.selectMusic(currentMusic.mid, currentMusic.length, getPosition());
        }
    }

    @Override
    public void setIsTv(boolean isTv) {
        engine.setIsTv(isTv);
    }

    @Override
    public boolean isOnlyWifi() {
        return onlyWifi;
    }

    @Override
    public void setOnlyWiFi(boolean onlyWifi) {
        // The preference is written only when the value changes.
        if (this.onlyWifi != onlyWifi) {
            this.onlyWifi = onlyWifi;
            PreferenceUtils.put("connect_only_by_wifi", onlyWifi);
        }
    }


    @Override
    public NMusic getCurrentMusic() {
        return getMusicAt(currentIndex);
    }

    public NMusic getMusicAt(int index) {
        // Any out-of-range index, including -1 and size, gives null instead of an exception.
        return (index >= 0 && index < playlist.size()) ? playlist.get(index) : null;
    }

    @Override
    public NMusic getPrevMusic() {
        return getMusicAt(prevIndex);
    }

    @Override
    public NMusic getNextMusic() {
        return getMusicAt(nextIndex);
    }

    @Override
    public NMusic getLoadedMusic() {
        return engine.getCurrentMusic();
    }

    @Override
    public Observable<NMusic> observeLoadedMusic() {
        // Engine streams are delivered on the Android main thread, so subscribers, including this
        // class's own, run there.
        return engine.observeMusic().observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    @Override
    public int getPlayStatus() {
        return engine.getStatus();
    }

    @Override
    public Observable<Integer> observePlayStatus() {
        return engine.observeStatus().observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Integer> observeDuration() {
        return engine.observeDuration().observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Integer> observeBuffer() {
        return engine.observeBuffer().observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Integer> observePosition() {
        return engine.observePosition().observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    @Override
    public void pause() {
        engine.pause();
    }

    @Override
    public void play() {
        // Without an engine track, this selects and loads the current one. togglePlayPause falls back to
        // this path as well.
        if (getLoadedMusic() != null) {
            engine.play();
        } else {
            replayCurrent();
        }
    }

    @Override
    public void togglePlayPause() {
        if (getLoadedMusic() != null) {
            engine.togglePlay();
        } else {
            play();
        }
    }

    @Override
    public int getPosition() {
        return engine.getPosition();
    }

    @Override
    public void setCurrentTime(int time) {
        engine.setCurrentTime(time);
    }

    /*
     * 本地和缓存电台中该位置的歌曲不可播放时, 向前查找已下载的歌曲, 然后播放
     */
    void seekToIndex(int index) {
        if (index != -1) {
            if (playMode != MusicPlayer.MODE_SHUFFLE) {
                // 本地和缓存电台过滤出已经下载的音乐
                if (NRadio.isRadioLocal(radioType)) {
                    if (getPlayableStateForMusic(getMusicAt(index)) != 0) {
                        // Walks backward with wrap-around, starting just before index. With 5
                        // tracks and index 2, i runs from 6 to 2 and checks 1, 0, 4, 3, 2.
                        for (int i = index + playlist.size() - 1; i >= index; --i) {
                            int fi = i % playlist.size();
                            NMusic nMusic = getMusicAt(fi);
                            if (nMusic.isDownloaded()) {
                                index = fi;
                                break;
                            }
                        }
                    }
                }
            } else {
                if (NRadio.isRadioLocal(radioType)) {
                    if (getPlayableStateForMusic(getMusicAt(index)) != 0) {
                        NMusic currentMusic = getMusicAt(index);
                        int currentIndex = shuffledList.indexOf(currentMusic);
                        // Same backward search in shuffled order, mapped back to a playlist index.
                        for (int i = currentIndex + shuffledList.size() - 1; i >= currentIndex; --i) {
                            int fi = i % shuffledList.size();
                            NMusic nMusic = shuffledList.get(fi);
                            if (nMusic.isDownloaded()) {
                                index = playlist.indexOf(nMusic);
                                break;
                            }
                        }
                    }
                }
            }
        }
        // A downloaded track passes playIndex's own check, so its forward search leaves the chosen
        // index alone.
        playIndex(index);
        updateCurrentMusic();
    }

    private int playMusicOfType(int type, NMusic music) {
        // On the same radio the track is played from the loaded list. Otherwise the radio restarts
        // and fetches its list, and the track plays through pendingStartMusic when the list
        // arrives.
        return radioType == type ? playMusic(music) : startPlayback(type, null, music);
    }

    private int playWithSource(int type, List<NMusic> musics, NMusic music, int sourceId) {
        // The loaded list is reused only when type, source id and list size all match. For
        // example, the same playlist id with one more track restarts with the new list; a null
        // music then plays the list's first entry.
        if (radioType == type && pendingSourceId == sourceId && musics.size() == playlist.size()) {
            return playMusic(music == null ? musics.get(0) : music);
        }
        // Updated before the start is attempted, so it changes even when startPlayback returns an
        // error.
        pendingSourceId = sourceId;
        return startPlayback(type, musics, music);
    }

    private void playIndexAndUpdate(int index) {
        playIndex(index);
        updateCurrentMusic();
    }

    /**
     * 播放某音乐
     */
    @Override
    public int playMusic(NMusic music) {
        // Saved for retryPendingPlayback but still attempted.
        if (!isNetworkAvailable) {
            pendingAction = 0;
            this.pendingMusic = music;
        }
        int errCode;
        // music must be non-null. The current music returns 3 without reloading. A music absent
        // from playlist gives -1, which playIndex clamps to 0.
        if (music.equals(currentMusic)) {
            errCode = 3;
        } else if ((errCode = getPlayableStateForMusic(music)) == 0) {
            playIndexAndUpdate(playlist.indexOf(music));
        }
        return errCode;
    }

    private int getPlayableStateForType(int type) {
        // Codes: 0 playable, 1 not connected, 2 mobile with only-Wi-Fi set, 5 mobile with the
        // network flag cleared. RadioNULL and local radios always give 0, and a non-mobile
        // connection gives 0 without checking the flag.
        if (type != NRadio.RadioNULL && !NRadio.isRadioLocal(type)) {
            if (NetworkHelper.isConnected()) {
                if (NetworkHelper.isMobile()) {
                    if (onlyWifi) {
                        return 2;
                    } else {
                        if (!isNetworkAvailable) {
                            return 5;
                        }
                        return 0;
                    }
                } else {
                    return 0;
                }
            } else {
                return 1;
            }
        } else {
            return 0;
        }
    }

    private int getPlayableStateForMusic(NMusic music) {
        // Same codes as getPlayableStateForType, applied per track; a null or downloaded track
        // always gives 0.
        if (music != null && (!music.isDownloaded())) { // 非本地缓存
            if (NetworkHelper.isConnected()) {
                if (NetworkHelper.isMobile()) {
                    if (onlyWifi) {
                        return 2;
                    } else {
                        if (!isNetworkAvailable) {
                            return 5;
                        }
                        return 0;
                    }
                } else {
                    return 0;
                }
            } else {
                return 1;
            }
        } else {
            return 0;
        }
    }

    private void replayCurrent() {
        // With currentIndex -1 on a non-empty list, playIndex clamps to 0, so play() starts the
        // first track.
        playIndexAndUpdate(currentIndex);
    }

    @Override
    public void playNext() {
        // Does nothing at the end of a non-cycle list, where nextIndex equals the size. Playback
        // then resumes when refreshPlaylist appends tracks while the status is 3.
        if (nextIndex >= 0 && nextIndex < playlist.size()) {
            playIndexAndUpdate(nextIndex);
        }
    }

    private void publishLoading(boolean isLoading) {
        loadingSubject.onNext(isLoading);
    }

    @Override
    public Observable<Boolean> observeLoading() {
        return loadingSubject.asObservable().observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }


    @Override
    public int getRadioType() {
        return radioType;
    }

    @Override
    public Observable<Integer> observeRadioType() {
        return radioTypeSubject.asObservable().observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    @Override
    public int getPlayMode() {
        return playMode;
    }

    @Override
    public Observable<Integer> observeMode() {
        return playModeSubject.asObservable().observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<NMusic>> observePlaylist(boolean inListOrder) {
        // In list order it always follows playlistSubject. Otherwise it follows the mode stream
        // and switches to shuffledSubject while the mode is shuffle.
        return inListOrder ?
                playlistSubject.asObservable().observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()) :
                playModeSubject.switchMap(new rx.functions.Func1<Integer, Observable<List<NMusic>>>() {
                    @Override
                    public Observable<List<NMusic>> call(Integer playType) {
                        if (playType == MusicPlayer.MODE_SHUFFLE) {
                            return shuffledSubject.asObservable().observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
                        } else {
                            return playlistSubject.asObservable().observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
                        }
                    }
                });
    }


    @Override
    public int getCurrentIndex() {
        return currentIndex;
    }

    @Override
    public Observable<Integer> observeIndex() {
        return indexSubject.asObservable().observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<NMusic> observeCurrentMusic() {
        // Each index emission maps to the currentMusic field, which playIndex sets before it emits
        // the index.
        return observeIndex().map(new rx.functions.Func1<Integer, NMusic>() {
            @Override
            public NMusic call(Integer index) {
                return currentMusic;
            }
        }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }
}
