/*
 * Keeps download tasks in four lists by state: waiting for the user, waiting in the background,
 * downloading, and paused. Offers place a URL in a waiting list, promoting or skipping a task that
 * is already known. poll moves the head of the user list, or else of the background list, into
 * downloading. Pause, complete and delete calls take tasks back out. Most mutators lock on the
 * queue, and tasks are matched to URLs through task.equals(url).
 */
package com.dorbedor.radio.core.download;

import android.content.Context;

import com.dorbedor.radio.entitys.Music;
import com.dorbedor.radio.models.download.StorageUtils;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

public class TaskQueue {

	/** 用户手动下载的任务队列 */
	private ArrayList<DownloadTask> mUserDownloadList = new ArrayList<DownloadTask>();
	/** 自动后台下载的任务队列 */
	private ArrayList<DownloadTask> mBackDownloadList = new ArrayList<DownloadTask>();

	/** 下载中的任务对列 */
	private List<DownloadTask> mDownloadingTasks = new ArrayList<DownloadTask>();
	/** 暂停状态对列  方面用户点击暂停与继续操作 */
	private List<DownloadTask> mPausingTasks = new ArrayList<DownloadTask>();

	private Context mContext;
	private DownloadManager mDownloadManager;
	
	public TaskQueue(Context context, DownloadManager downloadManager) {
		this.mContext = context;
		this.mDownloadManager = downloadManager;
	}

	/**
	 * 从一个用户从界面点下载开始，加入到用户下载的task队列中
	 */
	public void userOffer(String url, Music music) throws MalformedURLException {
		synchronized (this) {
			// A URL already waiting in the user list is left as it is.
			if(indexOfUserList(url) == -1){
				int existIdx = -1;
				// A paused URL's task is discarded and a fresh DownloadTask is queued for the
				// user.
				if ((existIdx = _indexOfList(mPausingTasks, url)) != -1) {
					mPausingTasks.remove(existIdx);
					DownloadTask task = new DownloadTask(this.mContext, StorageUtils.getMusicCacheDirectory(), music, this.mDownloadManager);
					task.isFromUser = 1;
					task.music = music;
					mUserDownloadList.add(task);
				} else if ((existIdx = indexOfBack(url)) != -1) {
					DownloadTask task = mBackDownloadList.get(existIdx);
					task.isFromUser = 1;
					mUserDownloadList.add(task);
					mBackDownloadList.remove(existIdx);
				} else if ((existIdx = _indexOfList(mDownloadingTasks, url)) != -1) {
					DownloadTask task = mDownloadingTasks.get(existIdx);
					task.isFromUser = 1;
					task.music = music;
				} else {
					DownloadTask task=new DownloadTask(this.mContext, StorageUtils.getMusicCacheDirectory(), music, this.mDownloadManager);
					task.isFromUser = 1;
					task.music = music;
					mUserDownloadList.add(task);
				}
			}
		}
	}

	/**
	 * 后台自动下载
	 */
	public void backOffer(String url, Music music) throws MalformedURLException {
		synchronized (this) {
			// Never downgrades a URL that is waiting for the user.
			if (indexOfUserList(url) == -1) {
				int existIdx = -1;
				// A paused URL restarts as a fresh background task.
				if ((existIdx = _indexOfList(mPausingTasks, url)) != -1) {
					mPausingTasks.remove(existIdx);
					DownloadTask task = new DownloadTask(this.mContext, StorageUtils.getMusicCacheDirectory(), music, this.mDownloadManager);
					mBackDownloadList.add(task);
					task.music = music;
				} else if ((indexOfBack(url) == -1) && (_indexOfList(mDownloadingTasks, url) == -1)) {
					DownloadTask task = new DownloadTask(this.mContext, StorageUtils.getMusicCacheDirectory(), music, this.mDownloadManager);
					mBackDownloadList.add(task);
				}
			}
		}

	}

	public DownloadTask poll() {

		// Returns null when both waiting lists are empty; a returned task is already counted by
		// getDownloadingSize.
		synchronized (this) {
			DownloadTask task = null;
			if (mUserDownloadList.size() > 0) {
				task = mUserDownloadList.get(0);
				mUserDownloadList.remove(0);
			} else if (mBackDownloadList.size() > 0) {
				task = mBackDownloadList.get(0);
				mBackDownloadList.remove(0);
			}

			if (task != null) {
				mDownloadingTasks.add(task);
			}

			return task;
		}
	}
	
	public void pauseTask(String url) {
		// Only downloading or user-waiting tasks can be paused; background-waiting tasks are not
		// searched. Either way the task is paused and moved to the paused list.
		synchronized (this) {
			int existIdx = -1;
			if ((existIdx = _indexOfList(mDownloadingTasks, url)) != -1) {
				DownloadTask task = mDownloadingTasks.get(existIdx);
				task.pause(); // 停止该任务
				mDownloadingTasks.remove(existIdx);// 移除
				mPausingTasks.add(task);
			} else if ((existIdx = indexOfUserList(url)) != -1) {// 用户队列中
				DownloadTask task = mUserDownloadList.get(existIdx);
				mPausingTasks.add(task);
				mUserDownloadList.remove(existIdx);
				task.pause();// 停止该任务下载
			}
		}
	}

	public void deleteTask(String url) {
		// Searches the downloading, user and paused lists independently but not the background
		// list; only a downloading task gets remove() called.
		synchronized (this) {
			int existIdx = -1;
			if ((existIdx = _indexOfList(mDownloadingTasks, url)) != -1) { // Downloading
				mDownloadingTasks.get(existIdx).remove();
				mDownloadingTasks.remove(existIdx);
			} 
			if((existIdx = indexOfUserList(url)) != -1){
				mUserDownloadList.remove(existIdx);// 移除
			} 
			if ((existIdx = _indexOfList(mPausingTasks, url)) != -1) {
				mPausingTasks.remove(existIdx);
			}
		}
	}

	public void deleteAllTask() {
		// Clears every list except mBackDownloadList.
		synchronized (this) {
			for (DownloadTask downLoadTask : mDownloadingTasks) {
				downLoadTask.remove();
			}
			mDownloadingTasks.clear();
			mUserDownloadList.clear();
			mPausingTasks.clear();
		}
	}

	public void completeTask(DownloadTask task) {
		synchronized (this) {
			// Has no effect when the task is not in the downloading list.
			mDownloadingTasks.remove(task);
		}
	}

	/**
	 * @param url
	 */
	public void remove(String url) {
		// Removes the first match from each of the four lists, without taking the queue lock.
		_remove(mUserDownloadList, url);
		_remove(mBackDownloadList, url);
		_remove(mDownloadingTasks, url);
		_remove(mPausingTasks, url);
	}
	
	private void _remove(List<DownloadTask> taskList, String url) {
		int idx = -1;
		for (int i = 0; i < taskList.size(); i++) {
			DownloadTask task = taskList.get(i);
			if (task.equals(url)) {
				idx = i;
				break;
			}
		}

		if (idx != -1) {
			taskList.remove(idx);
		}
	}

	public DownloadTask getUserTask(int idx) {
		// No bounds check, so an index out of range throws IndexOutOfBoundsException from
		// ArrayList.get.
		return mUserDownloadList.get(idx);
	}

	public DownloadTask getBackTask(int idx) {
		return mBackDownloadList.get(idx);
	}

	/**
	 * @param url
	 */
	public int indexOfUserList(String url) {
		return _indexOfList(mUserDownloadList, url);
	}

	/**
	 * @param url
	 */
	public int indexOfBack(String url) {
		return _indexOfList(mBackDownloadList, url);
	}

	/**
	 * Linear scan that returns the index of the first task whose equals accepts the URL string, or
	 * -1.
	 */
	private int _indexOfList(List<DownloadTask> taskList, String url) {
		int idx = -1;
		for (int i = 0; i < taskList.size(); i++) {
			DownloadTask task = taskList.get(i);
			if (task.equals(url)) {
				idx = i;
				break;
			}
		}

		return idx;
	}

	/**
	 * Paused tasks count here too, so they use up DownloadManager's 100-task limit.
	 */
	public int getTotalTaskCount() {
		int len = mUserDownloadList.size();
		len += mBackDownloadList.size();
		len += mDownloadingTasks.size();
		len += mPausingTasks.size();
		return len;
	}

	/**
	 * 正在下载的任务数
	 */
	public int getDownloadingSize() {
		return mDownloadingTasks.size();
	}

	/**
	 * 等待下载的用户任务个数
	 */
	public int getUserDownloadSize() {
		return mUserDownloadList.size();
	}

}
