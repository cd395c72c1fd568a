/*
 * Tracks song downloads in three lists: waiting, downloading and paused. offer creates a
 * DownloadTask and puts it in the waiting list. poll moves the head of that list to the
 * downloading list. Pausing moves a task to the paused list, completeTask takes it out of the
 * downloading list, and the delete methods drop tasks. Every lookup scans a list with
 * DownloadTask.equals against a string key. The methods that change the lists lock on this;
 * getDownloadingTask, getUserTask, the index methods and the count methods read without the lock.
 */
package com.dorbedor.radio.models.download;

import android.content.Context;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

public class TaskQueue {
    /** 待下载 */
    private List<DownloadTask> mWaitingDownloadList = new ArrayList<DownloadTask>();
    /** 下载中 */
    private List<DownloadTask> mDownloadingTasks = new ArrayList<DownloadTask>();
    /** 暂停列表 */
    private List<DownloadTask> mPausingTasks = new ArrayList<DownloadTask>();

    /**
     * Serves as the listener for every task added through the three-argument offer.
     */
    private DownloadManager mDownloadManager;
    /**
     * Passed to each DownloadTask this queue creates.
     */
    private Context mContext;

    public TaskQueue(Context context, DownloadManager downloadManager) {
        this.mContext = context;
        this.mDownloadManager = downloadManager;
    }

    /**
     * 添加歌曲下载
     *
     * @throws MalformedURLException
     */
    public void offer(String saveDirectory, String mid, String musicUrl) throws MalformedURLException {
        // -1 appends to the end of the waiting list.
        this.offer(saveDirectory, mid, musicUrl, this.mDownloadManager, -1);
    }

    /**
     * @param queueIndex 插入等待队列的位置，-1 表示追加到末尾
     * @throws MalformedURLException
     */
    public void offer(String saveDirectory, String mid, String url, DownloadTaskListener downloadTaskListener, int queueIndex) throws MalformedURLException {

        // The lookups and the insert run under one lock, so no other synchronized method can add
        // the same key in between.
        synchronized (this) {
            //已经存在用户下载列表中就不需要重复添加
            // Tasks are compared by url, the first argument (DownloadTask's url).
            if (this.indexOfUserList(saveDirectory) != -1) {
                return;
            }

            //从暂停列表中移除
            int s = _indexOfList(mPausingTasks, saveDirectory);
            // A paused entry is not resumed. It is dropped and a new DownloadTask for the same key
            // joins the waiting list.
            if (s != -1) {
                mPausingTasks.remove(s);
                DownloadTask downloadTask = new DownloadTask(mContext, saveDirectory, mid, url, downloadTaskListener);
                // Only 0 ≤ queueIndex < size inserts. With three waiting tasks, 1 goes ahead of
                // the current second task, while 3, 7 or -1 append.
                if (queueIndex != -1 && queueIndex >= 0 && queueIndex < mWaitingDownloadList.size()) {
                    mWaitingDownloadList.add(queueIndex, downloadTask);
                } else {
                    mWaitingDownloadList.add(downloadTask);
                }
                return;
            }

            //下载列表中存在，就不需要重新添加
            if (_indexOfList(mDownloadingTasks, saveDirectory) != -1) {
                // A key that is already downloading leaves the queue unchanged; the fetched task
                // is not used.
                DownloadTask downloadTask = mDownloadingTasks.get(_indexOfList(mDownloadingTasks, saveDirectory));
                return;
            }

            DownloadTask downloadTask = new DownloadTask(mContext, saveDirectory, mid, url, downloadTaskListener);
            if (queueIndex != -1 && queueIndex >= 0 && queueIndex < mWaitingDownloadList.size()) {
                mWaitingDownloadList.add(queueIndex, downloadTask);
            } else {
                mWaitingDownloadList.add(downloadTask);
            }
        }
    }

    /**
     * 获取处于下载等待队列中的音乐
     */
    public DownloadTask poll() {
        // Serves in FIFO order, apart from tasks inserted at a queueIndex. An empty waiting list
        // returns null and leaves the downloading list unchanged.
        synchronized (this) {
            DownloadTask downloadTask = null;
            if (mWaitingDownloadList.size() > 0) {
                downloadTask = mWaitingDownloadList.get(0);
                this.mWaitingDownloadList.remove(0);
            }

            if (downloadTask != null) {
                this.mDownloadingTasks.add(downloadTask);
            }
            return downloadTask;
        }
    }

    /**
     * 暂停某个下载任务
     */
    public void pauseTask(String musicId) {
        synchronized (this) {
            //如果在下载列表中，就放到暂停列表中，
            int i = _indexOfList(mDownloadingTasks, musicId);
            if (i != -1) {
                DownloadTask downloadTask = mDownloadingTasks.get(i);
                downloadTask.pause();
                mDownloadingTasks.remove(i);
                mPausingTasks.add(downloadTask);
            } else {
                int j = this.indexOfUserList(musicId);
                if (j != -1) {
                    DownloadTask downloadTask = mWaitingDownloadList.get(j);
                    mPausingTasks.add(downloadTask);
                    mWaitingDownloadList.remove(j);
                    downloadTask.pause();
                }
            }

        }
    }

    /**
     * 暂停所有下载任务
     */
    public void pauseAllTask() {
        synchronized (this) {
            for (DownloadTask downloadTask : mWaitingDownloadList) {
                downloadTask.pause();
            }
            // The paused list receives the waiting tasks first and the downloading ones after
            // them.
            this.mPausingTasks.addAll(mWaitingDownloadList);
            mWaitingDownloadList.clear();

            for (DownloadTask downloadTask : mDownloadingTasks) {
                downloadTask.pause();
            }
            this.mPausingTasks.addAll(mDownloadingTasks);
            this.mDownloadingTasks.clear();
        }
    }

    /**
     * 取消某个下载任务
     */
    public void deleteTask(String mid) {
        synchronized (this) {

            // Only a downloading task gets remove(); waiting and paused entries are just dropped.
            // Each list is checked on its own and loses at most its first match.
            int i = _indexOfList(mDownloadingTasks, mid);
            if (i != -1) {
                DownloadTask downloadTask = mDownloadingTasks.get(i);
                downloadTask.remove();
                mDownloadingTasks.remove(i);
            }

            int j = this.indexOfUserList(mid);
            if (j != -1) {
                mWaitingDownloadList.remove(j);
            }

            int k = _indexOfList(mPausingTasks, mid);
            if (k != -1) {
                mPausingTasks.remove(k);
            }
        }
    }

    /**
     * Waiting and downloading tasks that match none of mids get remove() and leave their list. The
     * paused list is not touched. An empty mids array removes every waiting and downloading task.
     */
    public void deleteAllTaskExcept(String[] mids) {
        synchronized (this) {

            //待下载列表中只要不是指定的在mids中的数据就删除
            for (int i = 0; i < mWaitingDownloadList.size(); i++) {
                DownloadTask downloadTask = mWaitingDownloadList.get(i);
                boolean isContain = false;
                for (String mid : mids) {
                    if (downloadTask.equals(mid)) {
                        isContain = true;
                        break;
                    }
                }

                if (!isContain) {
                    downloadTask.remove();
                    mWaitingDownloadList.remove(i);
                    // Stepping i back re-checks the element that shifted into slot i. With waiting
                    // [A, B, C] and mids {C}, A and then B are removed at index 0, and C is kept.
                    i--;
                }
            }

            //下载中列表中只要不是指定的在mids中的数据就删除
            for (int i = 0; i < mDownloadingTasks.size(); i++) {
                DownloadTask downloadTask = mDownloadingTasks.get(i);
                boolean isContain = false;
                for (String mid : mids) {
                    if (downloadTask.equals(mid)) {
                        isContain = true;
                        break;
                    }
                }

                if (!isContain) {
                    downloadTask.remove();
                    mDownloadingTasks.remove(i);
                    i--;
                }
            }
        }
    }

    /**
     * 取消所有下载任务
     */
    public void deleteAllTask() {
        synchronized (this) {
            this.mWaitingDownloadList.clear();
            this.mPausingTasks.clear();

            // Only downloading tasks get remove(); waiting and paused tasks are cleared without
            // it.
            for (DownloadTask downloadTask : mDownloadingTasks) {
                downloadTask.remove();
            }
            this.mDownloadingTasks.clear();
        }
    }

    /**
     * 下载结束
     */
    public void completeTask(DownloadTask completeTask) {
        synchronized (this) {
            // List.remove(Object) matches through the task's equals and does nothing if the task
            // is absent.
            this.mDownloadingTasks.remove(completeTask);
        }
    }

    /**
     * Drops the first match from each list without calling pause() or remove() on the task.
     */
    public void remove(String mid) {
        synchronized (this) {
            _remove(mWaitingDownloadList, mid);
            _remove(mDownloadingTasks, mid);
            _remove(mPausingTasks, mid);
        }
    }

    private void _remove(List<DownloadTask> tasks, String mid) {
        int pos = -1;
        for (int i = 0; i < tasks.size(); i++) {
            if (tasks.get(i).equals(mid)) {
                pos = i;
                break;
            }
        }
        if (pos != -1) {
            tasks.remove(pos);
        }
    }

    /**
     * 获得某个DownloadTask
     */
    public DownloadTask taskOf(String mid) {
        // Searches downloading, then waiting, then paused, and returns the first hit or null.
        synchronized (this) {
            DownloadTask downloadTask = null;
            int i = _indexOfList(mDownloadingTasks, mid);
            if (i != -1) {
                downloadTask = mDownloadingTasks.get(i);
            } else {
                int j = indexOfUserList(mid);
                if (j != -1) {
                    downloadTask = mWaitingDownloadList.get(j);
                } else {
                    int k = _indexOfList(mPausingTasks, mid);
                    if (k != -1) {
                        downloadTask = mPausingTasks.get(k);
                    }
                }
            }

            return downloadTask;
        }
    }

    /**
     * 获得正在下载的数据
     */
    public DownloadTask getDownloadingTask(String mid) {
        // The lookup returns -1 when nothing matches, which falls to the null branch.
        int inttt = _indexOfList(mDownloadingTasks, mid);
        if (inttt >= 0 && inttt <= mDownloadingTasks.size() - 1) {
            return mDownloadingTasks.get(inttt);
        } else {
            return null;
        }
    }

    public DownloadTask getUserTask(int position) {
        // An out-of-range position returns null instead of throwing.
        if (position >= 0 && position <= mWaitingDownloadList.size() - 1) {
            return mWaitingDownloadList.get(position);
        } else {
            return null;
        }
    }

    /**
     * 获得某个music在下载列表中的索引
     */
    public int indexOfDownloadingList(String mid) {
        return _indexOfList(mDownloadingTasks, mid);
    }

    /**
     * 获得某个music在用户下载列表中的索引
     */
    public int indexOfUserList(String mid) {
        return _indexOfList(mWaitingDownloadList, mid);
    }

    /**
     * Linear scan that returns the index of the first task equal to the key, so later duplicates
     * are never found.
     */
    private int _indexOfList(List<DownloadTask> tasks, String mid) {
        for (int i = 0; i < tasks.size(); i++) {
            if (tasks.get(i).equals(mid)) {
                return i;
            }
        }
        return -1;
    }

    public int getTotalTaskCount() {
        // Sum of all three lists.
        return mWaitingDownloadList.size() + mDownloadingTasks.size() + mPausingTasks.size();
    }

    public int getDownloadingSize() {
        return mDownloadingTasks.size();
    }

    public int getUserDownloadSize() {
        return mWaitingDownloadList.size();
    }
}
