package com.dorbedor.radio.core.download;

import android.content.Context;

import com.dorbedor.radio.entitys.Music;

import java.net.MalformedURLException;

/**
 * A song download of the older queue: the app's download task, saving the song's url to rootPath
 * plus its save name, with the song and whether a user started it (isFromUser 1) or the
 * background cache did (0).
 */
public class DownloadTask extends com.dorbedor.radio.models.download.DownloadTask {

	public Music music;
	public int isFromUser;

	public DownloadTask(Context context, String rootPath, Music music, final DownloadTaskListener listener)
			throws MalformedURLException {
		super(context, music.getUrl(), rootPath + Utils.getMusicSaveName(music), rootPath,
				new com.dorbedor.radio.models.download.DownloadTaskListener() {
					@Override
					public void preDownload(com.dorbedor.radio.models.download.DownloadTask task) {
						listener.preDownload((DownloadTask) task);
					}

					@Override
					public void updateProcess(com.dorbedor.radio.models.download.DownloadTask task) {
						listener.updateProcess((DownloadTask) task);
					}

					@Override
					public void finishDownload(com.dorbedor.radio.models.download.DownloadTask task) {
						listener.finishDownload((DownloadTask) task);
					}

					@Override
					public void errorDownload(com.dorbedor.radio.models.download.DownloadTask task, Throwable error) {
						listener.errorDownload((DownloadTask) task, error);
					}
				});
		this.music = music;
	}
}
