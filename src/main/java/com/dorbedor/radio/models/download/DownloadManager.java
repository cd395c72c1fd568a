/*
 * Schedules file downloads as DownloadTask instances held in two TaskQueue objects: a music queue
 * that may run up to three tasks at once, and an auxiliary queue created on demand that takes
 * precedence. The manager implements the task callbacks, so each finish or error completes the
 * task in the music queue, deletes temp or saved files as the case needs, forwards the event to
 * the listener list and calls startTask to fill free slots. Every download entry point does
 * nothing unless external storage is present and writable.
 */
package com.dorbedor.radio.models.download;

import android.annotation.SuppressLint;
import android.content.Context;

import com.dorbedor.radio.models.model.NMusic;

import java.io.File;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

public class DownloadManager implements DownloadTaskListener {
	private static final int MAX_DOWNLOAD_THREAD_COUNT = 3; // 最大下载线程数目
	private static final int MAX_TASK_COUNT = 100;// 最大任务数目

	/**
	 * Static, so listeners registered through any manager instance hear events from all of them.
	 */
	private static ArrayList<DownloadTaskListener> mDownloadListenerList = new ArrayList<DownloadTaskListener>();
	private TaskQueue mMusicTaskQueue;
	private TaskQueue mOtherTaskQueue;
	private Context mContext;
	/**
	 * Emits a null item each time a finished task leaves the music queue with no tasks counted.
	 */
	private PublishSubject<Object> mAllTaskDone = PublishSubject.create();
	
	
	public DownloadManager(Context context) {
		mContext = context;
		mMusicTaskQueue = new TaskQueue(mContext, this);
	}

	// ===========================================================
	// Methods
	// ===========================================================
	public void downloadMusic(NMusic item){
		if (!StorageUtils.isSDCardPresent() || !StorageUtils.isSdCardWrittenable()) {
			return;
		}
		try {
			// Queues only when no task is known for this item; a MalformedURLException is printed
			// and startTask still runs for tasks already queued.
			if (mMusicTaskQueue.taskOf(item.normal_url) == null) {
				mMusicTaskQueue.offer(item.url, Utils.getMusicSaveName(item),
						StorageUtils.getMusicCacheDirectory());
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		startTask();
	}
	
	public void downloadHQMusic(NMusic item){
		if (!StorageUtils.isSDCardPresent() || !StorageUtils.isSdCardWrittenable()) {
			return;
		}
		try {
			// Drops any queued task for the standard URL before queuing normal_url under the
			// high-quality save name.
			mMusicTaskQueue.deleteTask(item.url);
			mMusicTaskQueue.offer(item.normal_url, Utils.getMusicHQSaveName(item),
					StorageUtils.getMusicCacheDirectory());
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		startTask();
	}
	
	public void downloadMusicCover(NMusic item){
	}

	public void downloadH5SplashFile(String zipUrl, DownloadTaskListener listener) {
		if (!StorageUtils.isSDCardPresent() || !StorageUtils.isSdCardWrittenable()) {
			return;
		}

		// Created lazily, because startTask discards this queue once it hands out no task.
		if (mOtherTaskQueue == null) {
			mOtherTaskQueue = new TaskQueue(mContext, this);
		}

		try {
			mOtherTaskQueue.offer(zipUrl, Utils.getH5SplashZipSaveName(),
					Utils.getH5SplashRootSaveDir(), listener, 0);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		startTask();
	}
	
	public void downloadBaikeJsFile(String url,DownloadTaskListener listener) {
		if (!StorageUtils.isSDCardPresent() || !StorageUtils.isSdCardWrittenable()) {
			return;
		}
		
		if (mOtherTaskQueue == null) {
			mOtherTaskQueue = new TaskQueue(mContext, this);
		}

		try {
			mOtherTaskQueue.offer(url, Utils.getBaikeJsSaveName(),
					Utils.getH5SplashRootSaveDir(), listener, 0);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		startTask();
	}
	
	public int indexOfDownloadMusicList(NMusic item){
		if (item == null) {
			return -1;
		}
		// Checks the user list first, then the downloading list; -1 means neither holds the item.
		int index = mMusicTaskQueue.indexOfUserList(item.url);
		if (-1 == index) {
			index = mMusicTaskQueue.indexOfDownloadingList(item.url);
		}
		return  index;
	}
	
	public boolean musicIsDownloaded(NMusic item){
		if (item == null) {
			return false;
		}
		// Checks only the file system, not the queue, so a queued or running download reports
		// false until its save file exists.
		if (new File(Utils.getMusicSaveName(item)).exists()) {
			return true;
		}
		return false;
	}
	
	public boolean musicHQIsDownloaded(NMusic item){
		if (item == null) {
			return false;
		}
		if (new File(Utils.getMusicHQSaveName(item)).exists()) {
			return true;
		}
		return false;
	}
	
	public boolean coverIsDownLoaded(NMusic item){
		if (item == null) {
			return false;
		}
		if (new File(Utils.getMusicCoverSaveName(item)).exists()) {
			return true;
		}
		return false;
	}
	
	public void deleteMusic(NMusic item) {
		mMusicTaskQueue.deleteTask(item.url);
		File file = new File(Utils.getMusicSaveName(item));
		if (file.exists()) {
			file.delete();
		}
	}
	
	public void deleteMusicHQ(NMusic item) {
		mMusicTaskQueue.deleteTask(item.normal_url);
		File file = new File(Utils.getMusicHQSaveName(item));
		if (file.exists()) {
			file.delete();
		}
	}
	
	// 删除除了参数列表项的所有任务
	public void deleteAllMusicExcept(List<NMusic> exceptMusicList){
		// Standard URLs fill the first half and normal_url values the second: items A and B give
		// [A.url, B.url, A.normal_url, B.normal_url].
		String[] exceptPaths = new String[exceptMusicList.size() * 2];
		for (int i = 0; i < exceptMusicList.size(); i++) {
			exceptPaths[i] = exceptMusicList.get(i).url;
		}
		for (int i = 0; i < exceptMusicList.size(); i++) {
			exceptPaths[exceptMusicList.size()+i] = exceptMusicList.get(i).normal_url;
		}
		mMusicTaskQueue.deleteAllTaskExcept(exceptPaths);
	}
	
	public Observable<Object> getAllTaskDoneObservable() {
		return this.mAllTaskDone.asObservable();
	}
	
	public long getProgress(NMusic item){
		// Tries the standard URL, then normal_url; yields that task's percent, or 0 when neither
		// is downloading.
		DownloadTask task = mMusicTaskQueue.getDownloadingTask(item.url);
		if (task == null) {
			task = mMusicTaskQueue.getDownloadingTask(item.normal_url);
		}
		if (task == null) {
			return 0;
		} else {
			return task.getDownloadPercent();
		}
	}
	
	public void addDownloadingListener(DownloadTaskListener listener){
		if (listener != null) {
			// Removing any equal entry before re-adding keeps one registration per listener and
			// moves it to the end of the notify order.
			int index = mDownloadListenerList.indexOf(listener);
			if (-1 != index) {
				mDownloadListenerList.remove(index);
			}
			mDownloadListenerList.add(listener);
		}
	}
	
	public void removeDownloadingListener(DownloadTaskListener listener){
		if (listener != null) {
			mDownloadListenerList.remove(listener);
		}
	}
	
	@SuppressLint("NewApi")
	private void startTask() {
		// A waiting auxiliary task is started alone, and the method returns without topping up
		// music downloads.
		if (mOtherTaskQueue != null) {
			DownloadTask newTask = mOtherTaskQueue.poll();
			if (newTask != null) {
				newTask.execute();
				return;
			}
		}
		// Reached only when the auxiliary queue is missing or its poll returned no task.
		mOtherTaskQueue = null;

		// Starts music tasks until three are downloading or poll has nothing left.
		while (mMusicTaskQueue.getDownloadingSize() < MAX_DOWNLOAD_THREAD_COUNT) {
			DownloadTask newTask = mMusicTaskQueue.poll();
			if (newTask != null) {
				newTask.execute();
			} else {
				break;
			}
		}
	}

	@Override
	public void preDownload(DownloadTask task) {

	}

	@Override
	public void updateProcess(DownloadTask task) {
		for (DownloadTaskListener listener : mDownloadListenerList) {
			listener.updateProcess(task);
		}
	}

	@Override
	public void finishDownload(DownloadTask task) {

		mMusicTaskQueue.completeTask(task);
		
		// A paused task keeps its temp file so a later run can resume with a Range request; a
		// removed task loses it.
		if(task.getDownloadStatus() == DownloadTask.DOWNLOAD_STATUS_PAUSE){
			//保留临时文件
		}else if(task.getDownloadStatus() == DownloadTask.DOWNLOAD_STATUS_REMOVE){
			//删除临时文件
			File tempFile = new File(task.getTempSaveFilePath());
			if(tempFile.exists()){
				tempFile.delete();
			}
		}
		
		for (DownloadTaskListener listener : mDownloadListenerList) {
			listener.finishDownload(task);
		}
		
		if(task.getDownloadStatus() == DownloadTask.DOWNLOAD_STATUS_FINISH){
		}
		
		if (mMusicTaskQueue.getTotalTaskCount() == 0) {
			mAllTaskDone.onNext(null);
		}
		
		startTask();
	}

	@Override
	public void errorDownload(DownloadTask task, Throwable error) {
		// Deleting both the temp and the saved file means a retry downloads from byte zero instead
		// of resuming.
		mMusicTaskQueue.completeTask(task);
		
		//将出错的临时文件删除
		File tempFile = new File(task.getTempSaveFilePath());
		if (tempFile.exists()) {
			tempFile.delete();
		}
		
		//将出错的正式文件删除
		File saveFile = new File(task.getSaveFilePath());
		if (saveFile.exists()) {
			saveFile.delete();
		}

		for (DownloadTaskListener listener : mDownloadListenerList) {
			listener.errorDownload(task, error);
		}

		startTask();
	}

}
