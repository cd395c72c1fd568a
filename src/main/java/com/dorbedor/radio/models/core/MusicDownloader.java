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
     * 所有下载任务完成时发出通知
     */
    Observable<Object> observeAllTasksDone();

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
     * 下载H5启动页的压缩包
     *
     * @param url      压缩包的地址
     * @param listener 下载状态的监听
     */
    void downloadH5Splash(String url, DownloadTaskListener listener);

    /**
     * 下载百科脚本
     *
     * @param url      脚本的地址
     * @param listener 下载状态的监听
     */
    void downloadBaikeJs(String url, DownloadTaskListener listener);

    /**
     * 获取音乐的下载进度, 已下载为100
     */
    int getDownloadProgress(NMusic music);

    /**
     * 获取某个用户保存的封面文件路径
     */
    String getCoverPath(int uid);
}
