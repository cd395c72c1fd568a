package com.dorbedor.radio.models.core;

import com.dorbedor.radio.models.download.DownloadTaskListener;
import com.dorbedor.radio.models.model.NMusic;

import java.util.List;

import rx.Observable;

/**
 * 音乐下载器接口
 */
public interface MusicDownloader {

    /**
     * 同步下载列表中的音乐
     */
    void syncMusics(List<NMusic> musics);

    /**
     * 同步下载列表中的高品质音乐
     */
    void syncHQMusics(List<NMusic> musics);

    /**
     * 下载列表中的音乐
     */
    void downloadMusics(List<NMusic> musics);

    /**
     * 下载列表中的高品质音乐
     */
    void downloadHQMusics(List<NMusic> musics);

    /**
     * 删除列表中的音乐
     */
    void deleteMusics(List<NMusic> musics);

    /**
     * 清空下载列表
     */
    Observable<Object> clearDownloadRecords();

    /**
     * 获取音乐的下载状态
     */
    int getDownloadState(NMusic music);

    /**
     * 是否是已经下载过的音乐
     */
    boolean isDownloaded(NMusic music);

    /**
     * 获取下载完成的音乐的本地路径
     */
    String getLocalPath(NMusic music);

    /**
     * 添加音乐下载状态监听
     *
     * @param key      监听者的键值
     * @param listener 添加的监听
     */
    void addListener(String key, DownloadTaskListener listener);

    /**
     * 移除下载状态监听
     *
     * @param key      所要移除的监听者的键值
     * @param listener 所要移除的监听
     */
    void removeListener(String key, DownloadTaskListener listener);

    /**
     * 获取下载的音乐品质
     */
    int getQuality(NMusic music);

    /**
     * 获取某个品质对应的名字
     */
    String getQualityName(int quality);
}
