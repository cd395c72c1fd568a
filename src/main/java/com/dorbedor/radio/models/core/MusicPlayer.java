/*
 * Declares the app's playback contract: starting music from radios, lists, playlists or single
 * tracks, moving through the queue, switching play mode and volume, and reporting progress. Much
 * of the state comes twice, as a synchronous getter and as an RxJava Observable, such as
 * getPlayStatus and observePlayStatus or getCurrentIndex and observeIndex. Two nested interfaces,
 * PlaylistLoader and PlayerView, declare the contracts for the track source and the playback
 * engine.
 */
package com.dorbedor.radio.models.core;

import java.util.List;

import rx.Observable;

public interface MusicPlayer {
    /**
     * Not the statuses of getPlayStatus, which are numbered differently. STATE_IDLE is 0 and STATE_ERROR is 5.
     */
    int STATE_IDLE = 0;
    /**
     * States are consecutive ints from 0 to 5, so a value outside that range matches none of them.
     */
    int STATE_PREPARING = 1;
    int STATE_PLAYING = 2;
    int STATE_PAUSED = 3;
    int STATE_STOPPED = 4;
    int STATE_ERROR = 5;

    /**
     * Play modes run from 0 to 2. They share numbers with STATE_IDLE to STATE_PLAYING and
     * SOURCE_LOCAL to SOURCE_CACHE, so an int alone does not say which set it belongs to.
     */
    int MODE_SEQUENTIAL = 0;
    int MODE_REPEAT_ONE = 1;
    int MODE_SHUFFLE = 2;

    void play();

    void togglePlayPause();

    void removeCurrentMusic();

    int getMaxVolume();

    Observable<Integer> observeSystemVolume();

    /**
     * The play methods return an int rather than void; the interface leaves its meaning to the
     * implementation, so callers should not assume it is one of the constants above.
     */
    int playRadio(int radioType);

    int playLikedMusic(com.dorbedor.radio.models.model.NMusic music);

    int playNowMusic(com.dorbedor.radio.models.model.NMusician musician, com.dorbedor.radio.models.model.NMusic music);

    int playMusics(List<com.dorbedor.radio.models.model.NMusic> musics);

    /**
     * Takes the whole list, the track to start from, and a sourceId whose values this interface
     * does not define.
     */
    int playIngMusic(List<com.dorbedor.radio.models.model.NMusic> musics, com.dorbedor.radio.models.model.NMusic music, int sourceId);

    int playPlaylistMusic(List<com.dorbedor.radio.models.model.NMusic> musics, com.dorbedor.radio.models.model.NMusic music, int playlistId, String playlistName);

    Observable<List<com.dorbedor.radio.models.model.NMusic>> observePlaylist(boolean inListOrder);

    boolean isOnlyWifi();

    int playCachedMusic(com.dorbedor.radio.models.model.NMusic music);

    void retryPendingPlayback();

    Observable<Boolean> observeLoading();

    int playLatestMusic(com.dorbedor.radio.models.model.NMusic music);

    void changeVolume(int step);

    int getRadioType();

    int playFmMusic(com.dorbedor.radio.models.model.NMusic music);

    Observable<Integer> observeRadioType();

    int playMusic(com.dorbedor.radio.models.model.NMusic music);

    int getPlayMode();

    Observable<Integer> observeMode();

    void cyclePlayMode();

    int getCurrentIndex();

    Observable<Integer> observeIndex();

    com.dorbedor.radio.models.model.NMusic getCurrentMusic();

    Observable<com.dorbedor.radio.models.model.NMusic> observeCurrentMusic();

    String getRadioTitle();

    void playPrevious();

    void playNext();

    com.dorbedor.radio.models.model.NMusic getPrevMusic();

    com.dorbedor.radio.models.model.NMusic getNextMusic();

    /**
     * Both getLoadedMusic and getCurrentMusic return an NMusic; the signatures alone do not say
     * when the two differ.
     */
    com.dorbedor.radio.models.model.NMusic getLoadedMusic();

    Observable<com.dorbedor.radio.models.model.NMusic> observeLoadedMusic();

    void setCurrentTime(int time);

    void setIsTv(boolean isTv);

    void setOnlyWiFi(boolean isOnlyWifi);

    int getPlayStatus();

    Observable<Integer> observePlayStatus();

    Observable<Integer> observeDuration();

    Observable<Integer> observeBuffer();

    int getPosition();

    Observable<Integer> observePosition();

    void pause();

    /**
     * Not returned by getCurrentIndex, which is a list index. SOURCE_UNKNOWN is the highest value, 5.
     */
    int SOURCE_LOCAL = 0;
    int SOURCE_ONLINE = 1;
    int SOURCE_CACHE = 2;
    int SOURCE_RADIO = 3;
    int SOURCE_DOWNLOAD = 4;
    int SOURCE_UNKNOWN = 5;

    /**
     * Loads the music of a radio type, and tells when a radio's music changes.
     */
    interface PlaylistLoader {
        Observable<List<com.dorbedor.radio.models.model.NMusic>> loadPlaylist(int radioType);

        Observable<Object> observeRadioChanges(int radioType);
    }

    /**
     * The playback engine behind MusicPlayer: it plays one loaded track and reports its status,
     * duration, position, buffering and the stream volume.
     */
    interface PlayerView {
        int getMaxVolume();

        com.dorbedor.radio.models.model.NMusic getCurrentMusic();

        Observable<com.dorbedor.radio.models.model.NMusic> observeMusic();

        Observable<Integer> observeVolume();

        int getStatus();

        void changeVolume(int step);

        Observable<Integer> observeStatus();

        Observable<Integer> observeDuration();

        Observable<Integer> observeBuffer();

        Observable<Integer> observePosition();

        int getPosition();

        void play();

        void pause();

        void togglePlay();

        void setCurrentMusic(com.dorbedor.radio.models.model.NMusic music);

        void setCurrentTime(int time);

        void setIsTv(boolean isTV);

        void setLoop(boolean isLoop);
    }
}
