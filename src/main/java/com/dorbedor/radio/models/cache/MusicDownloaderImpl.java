/*
 * Manages offline copies of tracks and their covers through one DownloadManager. A track may have
 * a standard file and an HQ file. Downloads run only on Wi-Fi, and the sync methods first prune
 * the save directory down to the given list before fetching what is missing. Query methods report
 * whether a track is stored, how far its download has got and where its file is, preferring the HQ
 * copy when both exist. The class also forwards the H5 splash and Baike JS downloads and the
 * all-tasks-done stream.
 */
package com.dorbedor.radio.models.cache;

import android.content.Context;

import com.dorbedor.radio.models.core.MusicDownloader;
import com.dorbedor.radio.models.download.DownloadManager;
import com.dorbedor.radio.models.download.DownloadTask;
import com.dorbedor.radio.models.download.DownloadTaskListener;
import com.dorbedor.radio.models.download.Utils;
import com.dorbedor.radio.models.model.NMusic;
import com.dorbedor.radio.models.utils.NetworkHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class MusicDownloaderImpl implements MusicDownloader {
    private DownloadManager downloadManager;

    public MusicDownloaderImpl(Context applicationContext){
        this.downloadManager = new DownloadManager(applicationContext);
    }

    @Override
    public void downloadMusics(List<NMusic> list) {
        // Off Wi-Fi the call does nothing. A track already stored in either quality is skipped,
        // but its cover is checked separately, so a missing cover is fetched even for a stored
        // track.
        if(NetworkHelper.isWifi()){
            for(NMusic m : list){
                if(!downloadManager.musicIsDownloaded(m)&&!downloadManager.musicHQIsDownloaded(m)){
                    downloadManager.downloadMusic(m);
                }
                if(!downloadManager.coverIsDownLoaded(m)){
                    downloadManager.downloadMusicCover(m);
                }
            }
        }
    }

    @Override
    public void downloadHQMusics(List<NMusic> list) {
        if(NetworkHelper.isWifi()){
            for(NMusic m : list){
                // The standard copy is deleted on every call before the HQ copy is fetched, even
                // when the HQ file already exists.
                downloadManager.deleteMusic(m);
                if(!downloadManager.musicHQIsDownloaded(m)){
                    downloadManager.downloadHQMusic(m);
                }

                if(!downloadManager.coverIsDownLoaded(m)){
                    downloadManager.downloadMusicCover(m);
                }
            }
        }
    }

    @Override
    public void deleteMusics(List<NMusic> list) {
        for(NMusic m : list){
            downloadManager.deleteMusic(m);
            downloadManager.deleteMusicHQ(m);
        }
    }

    @Override
    public void syncMusics(List<NMusic> list) {
        //先将不需要的缓存删除
        unCacheALLExceptMusics(list);
        // Pruning above runs on any network; only the downloads wait for Wi-Fi, and covers are not
        // fetched here.
        if(NetworkHelper.isWifi()){
            for(NMusic m : list){
                if(!downloadManager.musicIsDownloaded(m)&&!downloadManager.musicHQIsDownloaded(m)){
                    downloadManager.downloadMusic(m);
                }
            }
        }
    }

    @Override
    public void syncHQMusics(List<NMusic> list) {
        //先将不需要的缓存删除
        unCacheALLExceptMusics(list);
        if(NetworkHelper.isWifi()){
            for(NMusic m : list){
                // A track that already holds a standard copy is left as it is; the HQ copy is
                // fetched only when neither copy exists.
                if(!downloadManager.musicIsDownloaded(m)&&!downloadManager.musicHQIsDownloaded(m)){
                    downloadManager.downloadHQMusic(m);
                }
            }
        }

    }

    @Override
    public String getCoverPath(int uid) {
        return Utils.getMusicCoverSaveName(uid);
    }

    @Override
    public void downloadH5Splash(String url, DownloadTaskListener listener) {
        downloadManager.downloadH5SplashFile(url, listener);
    }
    @Override
    public void downloadBaikeJs(String url, DownloadTaskListener listener) {
        downloadManager.downloadBaikeJsFile(url, listener);
    }

    @Override
    public Observable<Object> observeAllTasksDone() {
        return downloadManager.getAllTaskDoneObservable();
    }

    public void unCacheALLExceptMusics(List<NMusic> musics){
        //先将不需要的缓存删除
        if(NetworkHelper.isWifi()){
            downloadManager.deleteAllMusicExcept(musics);
        }else{
            List<NMusic> emptyList = new ArrayList<NMusic>(0);
            downloadManager.deleteAllMusicExcept(emptyList);
        }
        String[] musicNames;
        String[] musicHQNames;
        // A null or empty musics gives empty name arrays, so the scan below deletes every file in
        // the save directory except temp files. Example: two tracks give two standard and two HQ
        // names, so at most four cached files survive.
        if(musics==null||musics.size()==0){
            musicNames = new String[0];
            musicHQNames = new String[0];
        }else{
            musicNames = new String[musics.size()];
            musicHQNames = new String[musics.size()];
            for(int i=0; i<musics.size(); i++){
                musicNames[i] = Utils.getMusicSaveName(musics.get(i));
                musicHQNames[i] = Utils.getMusicHQSaveName(musics.get(i));
            }
        }
        File saveDir = Utils.getSaveDirectory();

        File[] cacheFiles = saveDir.listFiles();

        // listFiles returns null when the directory is missing or cannot be read; in that case
        // nothing is scanned.
        if(cacheFiles==null||cacheFiles.length==0){
            return;
        }
        for(int i=0; i<cacheFiles.length; i++){
            File file = cacheFiles[i];
            String name = file.getAbsolutePath();
            // A download's temp file stays: its task deletes it when removed or failed.
            boolean shouldKeep = file.getName().startsWith(DownloadTask.TEMP_PREFIX);
            for(int j=0; j<musicNames.length; j++){
                // Any other file survives only when its absolute path exactly equals a standard or
                // HQ save name of a listed track.
                if(musicNames[j].equals(name)||musicHQNames[j].equals(name)){
                    shouldKeep = true;
                    break;
                }
            }
            if(!shouldKeep){
                file.delete();
            }
        }
    }

    @Override
    public boolean isDownloaded(NMusic m) {
        return downloadManager.musicIsDownloaded(m)||downloadManager.musicHQIsDownloaded(m);
    }

    @Override
    public int getDownloadState(NMusic m) {
        // HQ is checked first, so a track stored in both qualities reports 1. A value of 0 means
        // standard only and -1 means neither.
        if(downloadManager.musicHQIsDownloaded(m)){
            return 1;
        }else if(downloadManager.musicIsDownloaded(m)){
            return 0;
        }else{
            return -1;
        }
    }
    
    @Override
    public int getDownloadProgress(NMusic m) {
        if(m == null) {
            return 0;
        }
        
        if(isDownloaded(m)) {
            return 100;//已经下载
        }else {
            // For a track that is not stored yet, DownloadManager's progress is cast to int,
            // dropping any fraction.
            return (int) downloadManager.getProgress(m);
        }
    }

    @Override
    public String getLocalPath(NMusic m) {
        // Prefers the HQ path, then the standard path, and returns an empty string when neither
        // file is stored.
        return downloadManager.musicHQIsDownloaded(m) ?
                Utils.getMusicHQSaveName(m) : (downloadManager.musicIsDownloaded(m) ?
                Utils.getMusicSaveName(m) :
                "");
    }

}
