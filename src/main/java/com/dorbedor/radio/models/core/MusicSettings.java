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
     * Play quality has two levels, 0 and 1. setMusicPlayQuality expects one of these.
     */
    int PLAY_QUALITY_LOW = 0;
    int PLAY_QUALITY_HIGH = 1;

    /**
     * Download quality has three levels. LOW and HIGH reuse the values 0 and 1 of the play
     * constants, so an int alone does not tell which set it belongs to. The value 2 (lossless) is
     * valid only for download.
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
     * 获取某个品质对应的名字
     */
    Observable<String> getRadioTitle(int quality);

    /**
     * 获取品质等级
     */
    int getQualityRank(int quality);

    /**
     * 根据id拿到音乐
     */
    Observable<NMusic> fetchMusic(int mid);

    /**
     * 加载频道的音乐
     */
    Observable<Object> loadChannel(int radioId);

    /**
     * 根据id拿到音乐人
     */
    Observable<NMusician> getMusician(int mid);

    /**
     * 获取电台名称
     */
    Observable<String> observeCover(int type);

    /**
     * 获取已下载的音乐
     */
    Observable<List<NMusic>> getOtherMusics();

    /**
     * status is a bare int; no constants for it are declared in this interface.
     */
    Observable<NObject> updateRadioStatus(int radioId, int status);

    /**
     * 是否启用喜欢的电台的默认下载
     */
    Observable<Boolean> isLikeRadioEnabled();

    /**
     * 获取某个电台的最新版本号
     */
    Observable<Integer> getRadioVersion(int radioId);

    /**
     * 获取喜欢的电台歌曲的最大下载数
     */
    int getLikeRadioDownloadCount();

    /**
     * 设置喜欢的电台歌曲的最大下载数
     */
    void setLikeRadioDownloadCount(int count);

    /**
     * 清理歌曲缓存
     */
    Observable<Object> clearCache();

    /**
     * 获取电台的音乐
     */
    Observable<List<NMusic>> getRadioMusics(int radioID);

    /**
     * 获取喜欢的num首歌曲
     */
    Observable<List<NMusic>> observeMusicList(int num);

    /**
     * 获取电台某一页音乐
     */
    Observable<NMusicList> getMusicListPage(int radioID, int pageIndex);

}
