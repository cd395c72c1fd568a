/*
 * Callbacks that AudioPlayerProxy sends to every registered listener: player events, current-track
 * info updates, playlist switches and playlist size changes.
 */
package com.dorbedor.radio.core;

import com.dorbedor.radio.entitys.Music;

/**
 * 代理监听接口, 由外部调用
 */
public interface AudioPlayerProxyListener {
    void onPlay(Music audio);

    void onBuffering(int progress);

    void onProgress(float progress, long timePlayed);

    void onToggle(boolean isPlaying);

    void onMusicStop();

    void onUpdateInfo(Music audio);

    void onError();

    void onSwitchPlayList(int listType);

    void onPlayListSizeChange(int listType);

}
