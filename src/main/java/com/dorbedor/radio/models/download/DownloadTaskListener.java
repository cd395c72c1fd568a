/*
 * Callbacks DownloadTask raises through its AsyncTask steps and, for unstarted tasks, pause or
 * remove.
 */
package com.dorbedor.radio.models.download;

public interface DownloadTaskListener {
	
	public void preDownload(DownloadTask task);
	public void updateProcess(DownloadTask task) ;
	public void finishDownload(DownloadTask task) ;
	public void errorDownload(DownloadTask task, Throwable error) ;
	
}
