/*
 * Keeps three playlists (hot, favorites, private FM) and one native player behind static calls,
 * and relays the player's callbacks to registered listeners. A play request posts an info-update
 * event at once, then queues the track on a main-looper handler after 200 ms; only the last of
 * several quick requests is actually played. When a track completes or fails, onComplete decides
 * from the list type, position and network state whether to advance. Near the end of the hot or FM
 * list, next() posts an event asking for more tracks. init() must run before any play call, since
 * it creates the handler and the runnable.
 */
package com.dorbedor.radio.core;

import android.os.Handler;
import android.os.Looper;

import com.dorbedor.radio.config.PrefConfig;
import com.dorbedor.radio.models.download.StorageUtils;
import com.dorbedor.radio.core.download.Utils;
import com.dorbedor.radio.core.player.AudioPlayerControllerInterface;
import com.dorbedor.radio.core.player.AudioPlayerListenerInterface;
import com.dorbedor.radio.core.player.NativeAudioPlayer;
import com.dorbedor.radio.entitys.Music;
import com.dorbedor.radio.events.AudioPlayerUpdaterEvent;
import com.dorbedor.radio.events.BaseEvent;
import org.apache.commons.collections4.CollectionUtils;
import com.dorbedor.radio.models.utils.NetworkHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AudioPlayerProxy implements AudioPlayerListenerInterface, AudioPlayerProxyController {

    /*
     * 列表类型: 0 热门列表, 1 我的最爱, 2 私人FM
     */
    private static ArrayList<AudioPlayerProxyListener> mPlayerListenerList = new ArrayList<>();
    /**
     * The single instance that receives EventBus events and the player's callbacks; the static
     * methods all work on the shared fields below.
     */
    private static AudioPlayerProxy mInstance = new AudioPlayerProxy();
    /**
     * init() casts this to NativeAudioPlayer, so it must stay that concrete type.
     */
    private static AudioPlayerControllerInterface mPlayer = new NativeAudioPlayer();
    private static AudioPlayerList mPlayList = new AudioPlayerList();


    /**
     * Created in init(); play() uses it, so playing before init() throws a NullPointerException.
     */
    private static Handler mUIHandler;
    private static ReallyPlayRunnable mReallyPlayRunnable; // 用来辅助音乐的无缝切换
    private static final int mReallyPlayDelay = 200; // 音乐真正切换到下一首的缓冲时间

    /**
     * The request fires when the current index is greater than size minus 5; for a 30-track list
     * that means indices 26 to 29, the last four tracks.
     */
    public static final int reRequestMusicListThreshold = 5; // 重新请求音乐列表的阈值(倒数)

    /**
     * Registering with EventBus here is what lets onEventMainThread receive the update event that
     * play() posts.
     */
    public static void init() {
        EventBus.getDefault().register(mInstance);
        mPlayList.init();
        ((NativeAudioPlayer) mPlayer).init();
        ((NativeAudioPlayer) mPlayer).registerListener(mInstance);
        mUIHandler = new Handler(Looper.getMainLooper());
        mReallyPlayRunnable = new ReallyPlayRunnable();
    }

    public static AudioPlayerProxy getInstance() {
        return mInstance;
    }

    /*
     * 播放列表相关
     */

    /**
     * 播放当前音乐
     */
    public static void playCurrent() {
        play(mPlayList.getCurrent());
    }

    /**
     * 播放指定的Music
     *
     * @param music
     */
    public static void playMusic(Music music) {
        // indexOf matches by equals, so a track that is not in the current list is silently
        // ignored.
        int idx = mPlayList.getCurrentPlayList().indexOf(music);
        if (idx != -1) {
            mPlayList.setCurrentIndex(idx);
            play(music);
        }
    }

    /**
     * 播放指定下标的音乐
     *
     * @param idx
     */
    public static void playMusic(int idx) {
        // Only -1 is rejected; any other index goes straight to setCurrentIndex without a range
        // check.
        if (idx != -1) {
            mPlayList.setCurrentIndex(idx);
            play(mPlayList.getCurrent());
        }
    }

    /**
     * 播放上一曲
     */
    public static void prev() {
        mPlayList.prev();
        play(mPlayList.getCurrent());
    }

    /**
     * 播放下一曲，接近列表末尾时请求更多音乐
     */
    public static void next() {
        // The threshold check below runs after advancing, so it tests the new index.
        mPlayList.next();
        play(mPlayList.getCurrent());

        // Favorites (type 1) never requests more tracks.
        switch (mPlayList.getCPLT()) {
            case 0: // 热门列表
                reRequestHotList();
                break;
            case 2: // 私人FM
                reRequestGeneList();
                break;
        }

    }

    /*
     * 私人FM播放列表相关
     */

    /**
     * 私人FM 添加音乐到私人FM播放列表
     *
     * @param music 需要添加的音乐
     */
    public static void addMusicToGeneList(Music music) {
        addToPlayList(2, music);
    }

    /**
     * 私人FM 批量添加音乐到私人FM播放列表
     *
     * @param musicList
     */
    public static void addMusicToGeneList(List<Music> musicList) {
        addToPlayList(2, musicList);
    }

    /**
     * 私人FM 添加音乐到列表并播放第一首
     *
     * @param musicList
     */
    public static void addMusicToGeneListThenPlay(List<Music> musicList) {
        // musicList must not be empty, because get(0) is read. indexOf returns the first equal
        // entry, so a track already in the list resolves to its earlier position.
        addToPlayList(2, musicList);
        mPlayList.setCurrentPlaylist(2);
        mPlayList.setCurrentIndex(mPlayList.getCurrentPlayList().indexOf(musicList.get(0)));
        play(mPlayList.getCurrent());
    }

    /**
     * 私人FM 重新请求音乐列表
     */
    public static void reRequestGeneList() {
        // For example, with 12 tracks and index 8: 8 > 7, so event code 6000 is posted. Every
        // later advance in this range posts it again.
        if (mPlayList.getCurrentIndex() > (mPlayList.getCurrentPlayList().size() - reRequestMusicListThreshold)) {
            EventBus.getDefault().post(new BaseEvent(6000));
        }
    }

    /*
     * 我的最爱播放列表相关
     */

    /**
     * 我的最爱 添加音乐到当前播放列表
     *
     * @param music
     */
    public static void addMusicToFavorList(Music music) {
        addToPlayList(1, music);
    }

    /**
     * 我的最爱 添加音乐列表到当前播放列表
     *
     * @param musicList
     */
    public static void addMusicToFavorList(List<Music> musicList) {
        addToPlayList(1, musicList);
    }

    /**
     * 我的最爱 添加音乐列表到当前播放列表 然后立即播放列表的第一首
     *
     * @param musicList
     */
    public static void addMusicToFavorListThenPlay(List<Music> musicList) {
        addToPlayList(1, musicList);
        mPlayList.setCurrentPlaylist(1);
        mPlayList.setCurrentIndex(mPlayList.getCurrentPlayList().indexOf(musicList.get(0)));
        play(mPlayList.getCurrent());
    }

    /*
     * 热门列表相关
     */

    public static void addMusicToHotList(Music music) {
        addToPlayList(0, music);
    }

    public static void addMusicToHotList(List<Music> musicList) {
        addToPlayList(0, musicList);
    }

    public static void addMusicToHotListThenPlay(List<Music> musicList) {
        addToPlayList(0, musicList);
        mPlayList.setCurrentPlaylist(0);
        mPlayList.setCurrentIndex(mPlayList.getCurrentPlayList().indexOf(musicList.get(0)));
        play(mPlayList.getCurrent());
    }

    /**
     * 热门推荐 重新请求音乐列表
     */
    public static void reRequestHotList() {
        // Same check as reRequestGeneList, but it posts event code 6004.
        if (mPlayList.getCurrentIndex() > (mPlayList.getCurrentPlayList().size() - reRequestMusicListThreshold)) {
            EventBus.getDefault().post(new BaseEvent(6004));
        }
    }

    /**
     * 保存当前的AudioPlayerList
     */
    public static void saveAudioPlayeList() {
        mPlayList.savePlayList();
    }

    /**
     * Notifies listeners of the switch. The ThenPlay methods switch through mPlayList directly, so
     * they send only onPlayListSizeChange.
     */
    public static void setCurrentPlaylist(int type) {
        mPlayList.setCurrentPlaylist(type);
        for (AudioPlayerProxyListener listener : mPlayerListenerList) {
            listener.onSwitchPlayList(type);
        }
    }

    public static void setCurrentIndex(int idx) {
        mPlayList.setCurrentIndex(idx);
    }

    public static boolean isValidCurIdx() {
        return mPlayList.isValidCurIdx();
    }

    public static int getCurrentIndex() {
        return mPlayList.getCurrentIndex();
    }

    public static ArrayList<Music> getPlayList(int type) {
        return mPlayList.getPlayList(type);
    }

    /**
     * 获取当前音乐
     *
     * @return
     */
    public static Music getCurrent() {
        return mPlayList.getCurrent();
    }

    /**
     * 获得当前播放列表的类型
     *
     * @return
     */
    public static int getCurrentPlayListType() {
        return mPlayList.getCPLT();
    }

    /**
     * 获得当前的播放列表
     *
     * @return
     */
    public static ArrayList<Music> getCurrentPlayList() {
        return mPlayList.getCurrentPlayList();
    }

    /**
     * 从当前列表删除指定Music
     *
     * @param music 被删除的音乐
     */
    public static void removeFCPList(Music music) {
        remove(mPlayList.getCPLT(), music);
    }

    /**
     * 从对应播放列表删除指定music
     *
     * @param listType 需要删除的列表，0 热门，1 我的最爱，2 私人FM
     * @param music    被删除的音乐
     */
    public static void removeFrom(int listType, Music music) {
        remove(listType, music);
    }

    /**
     * 删除 从下标 idxStart 到下标 idxEnd 的音乐，然后插入新的音乐列表
     *
     * @param listType   在哪个列表删除
     * @param idxStart   要删除的起始下标
     * @param idxEnd     要删除的结束下标
     * @param appendList 然后插入新的音乐列表
     */
    public static void removeFrom(int listType, int idxStart, int idxEnd, List<Music> appendList) {
        remove(listType, idxStart, idxEnd, appendList);
    }

    /**
     * 清空所有列表
     */
    public static void clearPlaylist() {
        mPlayList.clearPlaylist();
    }

    /**
     * 清空对应的列表
     *
     * @param listType 需要清除的列表
     */
    public static void clearPlaylist(int listType) {
        mPlayList.clearPlaylist(listType);
    }

    /**
     * 切换当前播放列表
     *
     * @param listType     需要切换的列表
     * @param musicPlayList
     * @param idx
     */
    public static void switchToPlayList(int listType, List<Music> musicPlayList, int idx) {
        resetPlayList(listType, musicPlayList, idx);
    }

    /*
     * 监听器相关
     */
    public static void registerListener(AudioPlayerProxyListener listener) {
        // Duplicates are skipped, so a listener is called once per event even if it registers
        // twice.
        if (mPlayerListenerList.indexOf(listener) == -1) {
            mPlayerListenerList.add(listener);
        }
    }

    public static void unregisterListener(AudioPlayerProxyListener listener) {
        mPlayerListenerList.remove(listener);
    }

    /*
     * 音乐获取相关
     */
    public static String getCover(Music audio) {
        if (audio == null)
            return "";

        // The large cover is used only on Wi-Fi; on any other connection the regular cover is
        // used.
        return NetworkHelper.isWifi() ? audio.getBig_cover() : audio.getCover();
    }

    /**
     * A downloaded track is always playable. Otherwise it needs Wi-Fi, or a mobile connection with
     * the Wi-Fi-only preference off.
     */
    public static boolean canBePlay(Music audio) {
        boolean canBePlay = false;
        if (audio != null) {
            if (DownloadProxy.isDownloadedMusic(audio)) {
                canBePlay = true;
            } else {
                if (NetworkHelper.isWifi() || (NetworkHelper.isMobile() && !PrefConfig.isConnectOnlyByWiFi())) {
                    canBePlay = true;
                }
            }
        }
        return canBePlay;
    }

    /*
     * 播放器相关
     */

    @Override
    public void seekTo(int progress) {
        mPlayer.seekTo(progress);
    }

    @Override
    public void stop() {
        mPlayer.stop();
    }

    @Override
    public void toggle() {
        mPlayer.toggle();
    }

    @Override
    public boolean isPlaying() {
        return mPlayer.isPlaying();
    }

    @Override
    public boolean isPrepare() {
        return mPlayer.isPrepare();
    }

    @Override
    public int getProgress() {
        return mPlayer.getProgress();
    }

    public int getBufferingProgress() {
        // A local file counts as fully buffered, so 100 is reported instead of the player's value.
        if (DownloadProxy.isDownloadedMusic(getCurrent())) {
            return 100;
        } else {
            return mPlayer.getBufferingProgress();
        }
    }

    @Override
    public void onPlay() {
        for (AudioPlayerProxyListener listener : mPlayerListenerList) {
            listener.onPlay(mPlayList.getCurrent());
        }
    }

    @Override
    public void onBuffing(int bufferProgress) {
        for (AudioPlayerProxyListener listener : mPlayerListenerList) {
            listener.onBuffering(bufferProgress);
        }
    }

    @Override
    public void onProgress(float progress, long timePlayed) {
        for (AudioPlayerProxyListener listener : mPlayerListenerList) {
            listener.onProgress(progress, timePlayed);
        }
    }

    @Override
    public void onToggle(boolean isPlaying) {
        for (AudioPlayerProxyListener listener : mPlayerListenerList) {
            listener.onToggle(isPlaying);
        }
    }

    @Override
    public void onComplete() {
        // FM and hot advance only before the last track. With 10 tracks and index 9, 9 > 9 is
        // false, so playback stops there. Favorites advance unless (on mobile with Wi-Fi-only and
        // at the last track) or offline; in that case they advance only if at least one favorite
        // is downloaded.
        switch (mPlayList.getCPLT()) {
            case 2: // 私人FM
                int lenGene;
                lenGene = mPlayList.getPlayList(2).size();
                if ((lenGene - 1) > mPlayList.getCurrentIndex()) {
                    next();
                }
                break;
            case 0: // 热门列表
                int lenHot;
                lenHot = mPlayList.getPlayList(0).size();
                if ((lenHot - 1) > mPlayList.getCurrentIndex()) {
                    next();
                }
                break;
            case 1: // 我的最爱
                int lenFavor = mPlayList.getPlayList(1).size();
                boolean condi1 = (NetworkHelper.isMobile() && PrefConfig.isConnectOnlyByWiFi()); // 3g下只播放本地音乐
                boolean condi2 = (lenFavor - 1) == mPlayList.getCurrentIndex(); // 当前歌曲为列表的最后一首
                boolean condi3 = !NetworkHelper.isConnected(); // 网络不可用的时候,只播本地音乐
                if ((condi1 && condi2) || condi3) {
                    // 判断是否存在本地已缓存的音乐
                    boolean isExistLoacalMusic = false;
                    ArrayList<Music> lists = mPlayList.getPlayList(1);
                    for (Music temp : lists) {
                        if (DownloadProxy.isDownloadedMusic(temp)) {
                            isExistLoacalMusic = true;
                            break;
                        }
                    }
                    if (isExistLoacalMusic) {
                        next();
                    }
                } else {
                    next();
                }
                break;
        }
    }

    @Override
    public void onError() {
        // An error is handled like a completion first, so playback moves on before listeners hear
        // of the error.
        onComplete();
        for (AudioPlayerProxyListener listener : mPlayerListenerList) {
            listener.onError();
        }
    }

    @Override
    public void onStop() {
        for (AudioPlayerProxyListener listener : mPlayerListenerList) {
            listener.onMusicStop();
        }
    }

    /**
     * AudioPlayer消息总线
     *
     * @param event
     */
    public void onEventMainThread(AudioPlayerUpdaterEvent event) {
        // Type 0 is the event that play() posts. It is delivered on the main thread, so listeners
        // see the new current track before the delayed play starts.
        switch (event.eventType) {
            case 0: // 更新音乐信息
                for (AudioPlayerProxyListener listener : mPlayerListenerList) {
                    listener.onUpdateInfo(mPlayList.getCurrent());
                }
                break;
        }
    }

    /*
     * 内部方法
     */

    /**
     * 具体的播放业务逻辑处理
     *
     * @param music 播放的音乐
     */
    private static void play(Music music) {
        // A null track does nothing. Each call adds a task and posts the same runnable again,
        // which is what makes the debounce count work.
        if (music != null) {
            EventBus.getDefault().post(new AudioPlayerUpdaterEvent(0));
            mReallyPlayRunnable.addTask(music);
            mUIHandler.postDelayed(mReallyPlayRunnable, mReallyPlayDelay);
        }
    }

    /**
     * Debounces play requests. Calls at 0, 50 and 100 ms raise mTaskNum to 3. The runs at 200 and
     * 250 ms see 3 and then 2 and skip. The run at 300 ms sees 1 and plays mMusic, which is the
     * track from the last call.
     */
    private static class ReallyPlayRunnable implements Runnable {
        private int mTaskNum = 0;
        private Music mMusic;

        @Override
        public void run() {
            if (1 == mTaskNum && mMusic != null) {
                boolean isNetAllow;
                // Background caching starts only when streaming is allowed on the current network
                // and auto-cache is on. downLoadMusicBack itself skips tracks that are already
                // downloaded.
                isNetAllow = NetworkHelper.isWifi() || (NetworkHelper.isMobile() && !PrefConfig.isConnectOnlyByWiFi());
                if (PrefConfig.isAutoCacheMusicWhenWifi() && isNetAllow) {
                    DownloadProxy.downLoadMusicBack(mMusic);
                }
                // Under Wi-Fi-only, a track that is neither downloaded nor reachable over Wi-Fi is
                // treated as completed, so onComplete's rules decide whether to move on.
                if (PrefConfig.isConnectOnlyByWiFi()) {
                    // 优先播放本地音乐，否则仅在wifi下播放网络音乐
                    if (DownloadProxy.isDownloadedMusic(mMusic)) {
                        mPlayer.play(StorageUtils.getMusicCacheDirectory() + Utils.getMusicSaveName(mMusic));
                    } else if (NetworkHelper.isWifi()) {
                        mPlayer.play(mMusic.getUrl());
                    } else {
                        AudioPlayerProxy.getInstance().onComplete();
                    }
                } else {
                    // 优先播放本地音乐
                    if (DownloadProxy.isDownloadedMusic(mMusic)) {
                        mPlayer.play(StorageUtils.getMusicCacheDirectory() + Utils.getMusicSaveName(mMusic));
                    } else {
                        mPlayer.play(mMusic.getUrl());
                    }

                }
            }
            // Decremented on every run, including skipped ones, and clamped at zero so a stray run
            // cannot drive the count negative.
            mTaskNum--;
            mTaskNum = Math.max(mTaskNum, 0);
        }

        public void addTask(Music music) {
            mMusic = music;
            mTaskNum++; // 每点击播放一次,任务数加一,延时操作执行时,仅在只剩一个任务时真正播放
        }
    }

    /**
     * 删除 从下标 startIdx 开始的音乐，然后插入新的音乐列表
     *
     * @param listType       在哪个列表删除
     * @param startIdx       要删除的起始下标
     * @param endIdx         要删除的结束下标
     * @param appendPlayList 然后插入新的音乐列表
     */
    private static void remove(int listType, int startIdx, int endIdx, List<Music> appendPlayList) {
        // An empty list is left alone: nothing is appended and no listener is notified. endIdx is
        // exclusive. With size 10, start 12 and end 15, start clamps to 9 and end to 10, so only
        // index 9 is removed.
        if (mPlayList.getPlayList(listType).size() != 0) {
            startIdx = Math.max(Math.min(startIdx, (mPlayList.getPlayList(listType).size() - 1)), 0);
            endIdx = Math.min(endIdx, mPlayList.getPlayList(listType).size());
            endIdx = Math.max(endIdx, 0);
            // Removing from the highest index down keeps the lower indices still to be removed
            // valid.
            for (int i = endIdx - 1; i >= startIdx; i--) {
                mPlayList.remove(listType, i);
            }
            // The append happens even when the clamped range removed nothing, for example when
            // start is at or after end.
            if (!CollectionUtils.isEmpty(appendPlayList)) {
                mPlayList.addToPlayList(listType, appendPlayList);
            }
            for (AudioPlayerProxyListener listener : mPlayerListenerList) {
                listener.onPlayListSizeChange(listType);
            }
        }
    }

    /**
     * 从对应的列表删除指定music
     *
     * @param listType
     * @param music
     */
    private static void remove(int listType, Music music) {
        mPlayList.remove(listType, music);
        for (AudioPlayerProxyListener listener : mPlayerListenerList) {
            listener.onPlayListSizeChange(listType);
        }
    }

    /**
     * 清空并重新填充指定播放列表，同时切换为当前播放列表
     *
     * @param listType
     * @param playList
     * @param startIdx
     */
    private static int resetPlayList(int listType, List<Music> playList, int startIdx) {
        // The list becomes current before it is cleared and refilled; startIdx is applied only if
        // playList is non-empty.
        mPlayList.setCurrentPlaylist(listType);
        mPlayList.clearPlaylist(listType);
        int idx = -1;
        if (!CollectionUtils.isEmpty(playList)) {
            idx = mPlayList.addToPlayList(listType, playList);
            if (mPlayList.getCPLT() == listType) {
                mPlayList.setCurrentIndex(startIdx);
            }
        }
        for (AudioPlayerProxyListener listener : mPlayerListenerList) {
            listener.onPlayListSizeChange(listType);
        }
        // -1 when playList was null or empty; otherwise whatever mPlayList.addToPlayList returned.
        return idx;
    }

    /**
     * 批量添加音乐到播放列表
     *
     * @param type
     * @param musics
     * @return 插入的位置
     */
    private static int addToPlayList(int type, List<Music> musics) {
        int idx = mPlayList.addToPlayList(type, musics);
        for (AudioPlayerProxyListener listener : mPlayerListenerList) {
            listener.onPlayListSizeChange(type);
        }
        return idx;
    }

    /**
     * 添加音乐到播放列表
     *
     * @param type
     * @param music
     * @return 插入的位置
     */
    private static int addToPlayList(int type, Music music) {
        int idx = mPlayList.addToPlayList(type, music);
        for (AudioPlayerProxyListener listener : mPlayerListenerList) {
            listener.onPlayListSizeChange(type);
        }
        return idx;
    }
}
