/*
 * Declares the music-library settings: play and download quality as int codes, a cap on how many
 * like-radio songs are downloaded, and per-radio reads of title, cover, song count and songs.
 * Several reads come in a plain form and an observe form, such as getRadioMusicCount with
 * observeRadioMusicCount and getRadioMusics with observeRadioMusics. It extends Controllable.
 */
package com.dorbedor.radio.models.core;

import com.dorbedor.radio.models.core.lifecycle.Controllable;
import com.dorbedor.radio.models.model.NMusic;
import com.dorbedor.radio.models.model.NMusicList;
import com.dorbedor.radio.models.model.NMusician;
import com.dorbedor.radio.models.model.NObject;

import java.util.List;

import rx.Observable;

/**
 * 曲库设置
 */
public interface MusicSettings extends Controllable {

    /**
     * Values for getMusicPlayQuality and setMusicPlayQuality; playback has only these two levels
     * and no lossless code.
     */
    int PLAY_QUALITY_LOW = 0;
    int PLAY_QUALITY_HIGH = 1;

    /**
     * Values for getMusicDownloadQuality and setMusicDownloadQuality. LOW and HIGH reuse 0 and 1
     * from the play codes, so comparing across the two sets matches at those levels, while 2
     * exists only for downloads.
     */
    int DOWNLOAD_QUALITY_LOW = 0;
    int DOWNLOAD_QUALITY_HIGH = 1;
    int DOWNLOAD_QUALITY_LOSSLESS = 2;

    /**
     * 获取音乐的播放品质
     */
    int getMusicPlayQuality();

    /**
     * 设置音乐的播放品质
     */
    void setMusicPlayQuality(int quality);

    /**
     * 获取音乐的下载品质
     */
    int getMusicDownloadQuality();

    /**
     * 设置音乐的下载品质
     */
    void setMusicDownloadQuality(int quality);

    /**
     * 获取电台的名称
     */
    Observable<String> observeRadioTitle(int radioType);

    /**
     * 获取电台的歌曲数
     */
    int getRadioMusicCount(int radioType);

    /**
     * 根据id拿到音乐
     */
    Observable<NMusic> fetchMusic(int mid);

    /**
     * 电台的歌曲有变化时发出通知
     */
    Observable<Object> observeRadioChanges(int radioType);

    /**
     * 根据id拿到音乐人
     */
    Observable<NMusician> getMusician(int musicianId);

    /**
     * 获取电台名称
     */
    Observable<String> observeCover(int radioType);

    /**
     * 获取已缓存但未喜欢的音乐
     */
    Observable<List<NMusic>> getCachedUnlikedMusics();

    /**
     * errorCode is a bare int; no constants for it are declared in this interface.
     */
    Observable<NObject> requestLyrics(int musicId, int errorCode);

    /**
     * 喜欢的电台是否正在加载
     */
    Observable<Boolean> observeLikeRadioLoading();

    /**
     * 获取电台的歌曲数及其变化
     */
    Observable<Integer> observeRadioMusicCount(int radioType);

    /**
     * 获取喜欢的电台歌曲的最大下载数
     */
    int getLikeRadioDownloadCount();

    /**
     * 设置喜欢的电台歌曲的最大下载数
     */
    void setLikeRadioDownloadCount(int count);

    /**
     * 高品质下载全部完成时发出通知
     */
    Observable<Object> observeQualityUpgradeDone();

    /**
     * 获取电台的音乐
     */
    Observable<List<NMusic>> getRadioMusics(int radioType);

    /**
     * 获取电台的歌曲及其变化
     */
    Observable<List<NMusic>> observeRadioMusics(int radioType);

    /**
     * 获取音乐人某一页音乐
     */
    Observable<NMusicList> getMusicianMusicPage(int musicianId, int page);

}
