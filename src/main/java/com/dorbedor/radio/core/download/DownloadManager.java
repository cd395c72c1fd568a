/*
 * Schedules music downloads through a TaskQueue, with two entry points: user downloads, which give
 * toast feedback and are tracked in a user list, and silent background downloads. startTask pulls
 * tasks from the queue, user tasks first, and runs at most three at once as AsyncTasks. The
 * manager is the listener of every task it creates. On finish or error it frees the task's slot,
 * prunes the user list and forwards progress to registered listeners for user tasks only. On
 * finish it also saves the Music row; both paths then call startTask again to fill the freed slot.
 */
package com.dorbedor.radio.core.download;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.Toast;

import com.dorbedor.radio.database.DatabaseManager;
import com.dorbedor.radio.database.MusicDao;
import com.dorbedor.radio.entitys.Music;
import com.dorbedor.radio.models.download.NetworkUtils;
import com.dorbedor.radio.models.download.StorageUtils;

import de.greenrobot.dao.query.QueryBuilder;

import java.io.File;
import java.net.MalformedURLException;
import java.util.ArrayList;

public class DownloadManager implements DownloadTaskListener {

	/**
	 * startTask stops polling once mDownloadingTasks reaches this size, so no more than three
	 * tasks run at a time.
	 */
	private static final int MAX_DOWNLOAD_THREAD_COUNT = 3;
	/**
	 * Applies to all four queues combined via getTotalTaskCount, paused tasks included; at 100 new
	 * offers are refused.
	 */
	private static final int MAX_TASK_COUNT = 100;
	/**
	 * Static, so every DownloadManager instance shares these listeners.
	 */
	private static ArrayList<DownloadTaskListener> mDownloadListenerList = new ArrayList<DownloadTaskListener>();
	private Context mContext;
	private TaskQueue mTaskQueue;
	/**
	 * The field initializer reads DatabaseManager.session, so the session must be non-null before
	 * this class is constructed.
	 */
	private MusicDao mMusicDao=DatabaseManager.session.getMusicDao();
	/* 记录用户下载歌曲列表 */
	private ArrayList<Music> mUserDownloadMusicList = new ArrayList<Music>();

	public DownloadManager(Context context) {
		mContext = context;
		// Passing this makes every task the queue creates report its callbacks back to this
		// manager.
		mTaskQueue = new TaskQueue(mContext, this);
	}

	/**
	 * Silent variant: it returns without notice when storage is missing or the queue is full, and
	 * a bad URL only prints a stack trace.
	 */
	public void downloadMusicBackground(Music music) {

		if (!StorageUtils.isSDCardPresent()|| !StorageUtils.isSdCardWrittenable()) {
			return;
		}

		if (mTaskQueue.getTotalTaskCount() >= MAX_TASK_COUNT) {
			return;
		}

		try {
			// backOffer skips URLs already waiting for the user, waiting in the background or
			// downloading.
			mTaskQueue.backOffer(music.getUrl(), music);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		startTask();
	}

	public void downloadMusic(Music music) {

		if (!StorageUtils.isSDCardPresent()) {
			Toast.makeText(this.mContext, "未发现SD卡", Toast.LENGTH_LONG).show();
			return;
		}

		if (!StorageUtils.isSdCardWrittenable()) {
			Toast.makeText(this.mContext, "SD卡不能读写", Toast.LENGTH_LONG).show();
			return;
		}

		if (mTaskQueue.getTotalTaskCount() >= MAX_TASK_COUNT) {
			Toast.makeText(this.mContext, "任务列表已满", Toast.LENGTH_LONG).show();
			return;
		}
		try {

			// The index is taken before offering so the music joins the user list only once; the
			// check relies on Music equality.
			int existIdx = mUserDownloadMusicList.indexOf(music);
			// userOffer promotes an existing background, downloading or paused task for this URL
			// instead of adding a duplicate.
			mTaskQueue.userOffer(music.getUrl(), music);
			if (-1 == existIdx) { // 添加新下载到用户下载列表
				mUserDownloadMusicList.add(music);
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			Toast.makeText(this.mContext, "下载地址无效", Toast.LENGTH_LONG).show();
		}
		// Runs even after a failed offer, so any idle slots are still refilled.
		startTask();
	}

	public void pauseMusic(Music music) {
		mTaskQueue.pauseTask(music.getUrl());
	}

	public void deleteMusic(Music music) {
		mTaskQueue.deleteTask(music.getUrl());
		mUserDownloadMusicList.remove(music);
		// The cache directory string and the file name taken from the URL are joined directly,
		// with no separator added here.
		File file = new File(StorageUtils.getMusicCacheDirectory()+NetworkUtils.getFileNameFromUrl(music.getUrl()));
		if (file.exists()) {
			file.delete();
		}
	}

	public void deleteAllMusic() {
		// 每次删除列表头部，直到列表为空
		for (int i=0;mUserDownloadMusicList.size()>0;){
			deleteMusic(mUserDownloadMusicList.get(i));
		}
	}
	
	

	/**
	 * Removing and re-adding moves an existing listener to the end, so each appears once and the
	 * latest registration is notified last.
	 */
	public void addDownloadingListener(DownloadTaskListener downLoadingListener) {
		if (downLoadingListener != null) {
			int existIdx = mDownloadListenerList.indexOf(downLoadingListener);
			if (-1 != existIdx) {
				mDownloadListenerList.remove(existIdx);
			}
			mDownloadListenerList.add(downLoadingListener);
		}
	}

	public void removeDownloadingListener(DownloadTaskListener downLoadingListener) {
		if (downLoadingListener != null) {
			mDownloadListenerList.remove(downLoadingListener);
		}
	}

	public ArrayList<Music> getDownloadMusicList() {
		return mUserDownloadMusicList;
	}

	@SuppressLint("NewApi")
	private void startTask() {

		// poll adds each task to the downloading list, so the size grows each pass; with one
		// running, up to two more are started before the loop stops at three or at a null poll.
		while(mTaskQueue.getDownloadingSize() < MAX_DOWNLOAD_THREAD_COUNT) {
			DownloadTask task = mTaskQueue.poll();
			if (task == null) {
				break;
			}

			// From API 11 the pool executor is used so tasks run in parallel instead of on the
			// serial default executor.
			if (Build.VERSION.SDK_INT >= 11) {
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				task.execute();
			}
		}
	}

	/**
	 * Removes only the first user-list entry whose URL equals url; this String overload is
	 * distinct from the public deleteMusic(Music).
	 */
	private void deleteMusic(String url) {

		String tempURL = "";
		// music.url in list
		for (int i = 0; i < mUserDownloadMusicList.size(); i++) {
			tempURL = mUserDownloadMusicList.get(i).getUrl();
			if (tempURL.equals(url)) {
				// exist then delete it
				mUserDownloadMusicList.remove(i);
				break;
			}
		}
	}

	// DownloadTaskListener implement
	@Override
	public void updateProcess(DownloadTask task) {

		// isFromUser is set to 1 only by userOffer, so background tasks never reach the listeners.
		if (1 == task.isFromUser) { // 用户手动点击下载的歌曲，后台自动下载不显示进度
			for (DownloadTaskListener dLItem : mDownloadListenerList) {
				dLItem.updateProcess(task);
			}
		}
	}

	@Override
	public void finishDownload(DownloadTask task) {
		// Frees the downloading slot before startTask runs at the end.
		mTaskQueue.completeTask(task);
		// A user task whose status is anything other than 2 leaves the user list; one with status
		// 2 stays in it.
		if ((1 == task.isFromUser) 
				&& (task.getDownloadStatus() != 2)) {
			deleteMusic(task.getUrl());
		}

		if (1 == task.isFromUser) { // 用户手动点击下载的歌曲，后台自动下载不显示进度
			// Listeners get the final state through updateProcess, not finishDownload.
			for (DownloadTaskListener dLItem : mDownloadListenerList) {
				dLItem.updateProcess(task);
			}
			task.getDownloadStatus();
		}
		// Looks up the saved row by Mid. If one exists, task.music.mergeWhichlist is called with
		// it and that existing row is saved; otherwise the task's own Music is inserted.
		QueryBuilder<Music> qb=mMusicDao.queryBuilder();
		qb.where(MusicDao.Properties.Mid.eq(task.music.getMid()));
		Music mMusicItem=qb.unique();
		if(null==mMusicItem){
			mMusicItem=task.music;
		}else{
			task.music.mergeWhichlist(mMusicItem);
		}
		mMusicDao.insertOrReplace(mMusicItem);
		startTask();
	}

	@Override
	public void preDownload(DownloadTask task) {
	}

	@Override
	public void errorDownload(DownloadTask task, Throwable error) {

		// Unlike finishDownload, a failed user task is always dropped from the user list, whatever
		// its status.
		mTaskQueue.completeTask(task);
		if (1 == task.isFromUser) {
			deleteMusic(task.getUrl());
		}

		if (1 == task.isFromUser) { // 用户手动点击下载的歌曲，后台自动下载不显示进度
			for (DownloadTaskListener dLItem : mDownloadListenerList) {
				dLItem.updateProcess(task);
			}
		}

		startTask();
	}
}
