/*
 * Callbacks a DownloadTask reports: before start, progress, completion and failure.
 */
package com.dorbedor.radio.core.download;

/**
 * 下载任务监听器
 */
public interface DownloadTaskListener {

	/**
	 * 下载开始前
	 */
	public void preDownload(DownloadTask task);

	public void updateProcess(DownloadTask task);

	public void finishDownload(DownloadTask task);

	public void errorDownload(DownloadTask task, Throwable error);

}
