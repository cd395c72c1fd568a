/*
 * Downloads tracks into the music cache on a background handler thread and manages what is cached.
 * A track counts as cached only when its file length matches its declared size; a mismatching file
 * is deleted during the check. Database records mark list membership with a whichlist bitmask (1
 * FM, 2 favorites, 4 hot), and queries filter on those bits. Before each download, the FM and hot
 * caches are trimmed to 20 files by deleting the oldest modified ones. init() must run before
 * downLoadMusicBack, which needs the handler.
 */
package com.dorbedor.radio.core;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.dorbedor.radio.DorbedorApplication;
import com.dorbedor.radio.core.download.DownloadManager;
import com.dorbedor.radio.models.download.StorageUtils;
import com.dorbedor.radio.core.download.Utils;
import com.dorbedor.radio.database.DatabaseManager;
import com.dorbedor.radio.database.MusicDao;
import com.dorbedor.radio.entitys.Music;
import org.apache.commons.collections4.CollectionUtils;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class DownloadProxy {

	/**
	 * 快速缓存的数量上限，私人FM / 热门推荐 各20首
	 */
	private static final int mCacheThresholdGene = 20;
	private static final int mCacheThresholdHot = 20;

	/**
	 * 用来缓存下载音乐
	 */
	private static HandlerThread mDownloadThread = new HandlerThread("mDownloadThread", 10);
	/**
	 * Null until init() starts the thread and binds this handler to its looper.
	 */
	private static DownloadHandler mDownloadHandlernHandler;

	/**
	 * 下载的消息标记
	 */
	private static final int DOWNLOAD_MUSIC = 0x00;

	/**
	 * Created when the class loads, using the application context.
	 */
	private static DownloadManager mDownloadManager = new DownloadManager(DorbedorApplication.getAppContext());

	public static void init() {
		mDownloadThread.start();
		mDownloadHandlernHandler = new DownloadHandler(mDownloadThread.getLooper());
	}

	/**
	 * 下载音乐到默认目录
	 * 
	 * @param audio
	 */
	public static void downLoadMusicBack(Music audio) {
		// Runs the cache check on the caller's thread; the download itself runs on
		// mDownloadThread.
		if (!isDownloadedMusic(audio))
			mDownloadHandlernHandler.sendMessage(mDownloadHandlernHandler.obtainMessage(DownloadProxy.DOWNLOAD_MUSIC, audio));
	}

	/*
	 * 查看音乐是否存在
	 */
	public static boolean isDownloadedMusic(Music audio) {
		boolean isDownlod = false;
		if(audio != null) {
			// 以File的size来判断文件是否存在
			// MB -> Byte
			long audioSize = (long) (audio.getSize() * 1024.0f * 1024.0f);
			String downMusicPath = StorageUtils.getMusicCacheDirectory() + Utils.getMusicSaveName(audio);
			File downFile = new File(downMusicPath);

			// 如果file大小与music的大小差值在2byte以内，那么就判断已经下载了
			long delta = Math.abs(audioSize - downFile.length());
			// The length must be within 1 byte of the declared size. Any other file at this path
			// is deleted, so even this check can change the cache.
			if (downFile.exists() && delta < 2) {
				isDownlod = true;
			} else {
				downFile.delete();
				isDownlod = false;
			}
		}
		return isDownlod;
	}

	/**
	 * 删除缓存歌曲：如果数据库记录只属于当前缓存列表，则删除文件和记录，否则只从记录中去掉当前列表的标记
	 * 
	 * @param type
	 *            缓存类型，0 热门，1 我的最爱，2 私人FM
	 * @param audio
	 *            需要删除的歌曲
	 */
	public static void deleteLocalMusic(int type, Music audio) {
		if(audio == null) return;
		String downMusicPath = StorageUtils.getMusicCacheDirectory() + Utils.getMusicSaveName(audio);
		File downFile = new File(downMusicPath);

		// whichlist 标记位: 1 私人FM, 2 我的最爱, 4 热门
		int whichlist = 0;
		if (type == 2) {
			whichlist = 1;
		} else if (type == 1) {
			whichlist = 2;
		} else if (type == 0) {
			whichlist = 4;
		}

		MusicDao dao = DatabaseManager.session.getMusicDao();
		QueryBuilder<Music> queryBuilder = dao.queryBuilder();
		Music music = queryBuilder.where(MusicDao.Properties.Mid.eq(audio.getMid())).unique();
		if (music != null && (music.getWhichlist() == whichlist)) {
			// 删除文件，同时清除数据库
			downFile.delete();
			// The builder still carries the Mid condition, so only rows for this track are
			// deleted.
			queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
		} else if (music != null) {
			// 说明在其它列表中有这个歌曲，那么直接修改数据库
			music.setWhichlist(music.getWhichlist() & (~whichlist));
			// Copies the reduced mask onto the caller's object so it matches the stored record.
			audio.setWhichlist(music.getWhichlist());
			dao.insertOrReplace(music);
		}
	}

	/**
	 * 删除某个指定路径的歌曲
	 * 
	 * @param path
	 */
	public static void deleteLocalMusic(String path) {
		if (TextUtils.isEmpty(path))
			return;
		File file = new File(path);
		file.delete();
	}

	public static List<Music> getCacheList(int type) {
		List<Music> cacheList = null;
		MusicDao dao = DatabaseManager.session.getMusicDao();
		QueryBuilder<Music> queryBuilder = dao.queryBuilder();
		WhereCondition condition = null;
		switch (type) {

		case 0: // 热门
			// Raw SQL suffix tests the hot bit. The FM and favorites cases below test bits 1 and 2
			// the same way.
			condition = new WhereCondition.PropertyCondition(MusicDao.Properties.Whichlist, "&4=4");
			cacheList = queryBuilder.where(condition).list();
			break;
		case 2: // 私人FM
			condition = new WhereCondition.PropertyCondition(MusicDao.Properties.Whichlist, "&1=1");
			cacheList = queryBuilder.where(condition).list();
			break;
		case 1: // 我的最爱
			
			condition = new WhereCondition.PropertyCondition(MusicDao.Properties.Whichlist, "&2=2");
			cacheList = queryBuilder.where(condition).list();
			break;
		default:
			break;
		}
		if(cacheList != null) {
			for(int i = 0; i < cacheList.size(); i++) {
				Music audio = cacheList.get(i);
				// Drops records whose file is not fully present. i-- keeps the element that shifts
				// into slot i from being skipped. Each check may also delete a mismatching file.
				if(!DownloadProxy.isDownloadedMusic(audio)) {
					cacheList.remove(i);
					i--;
				}
			}
		}
		// An empty result is returned as null, so callers test for null rather than size.
		if (cacheList != null && cacheList.size() == 0)
			cacheList = null;
		return cacheList;
	}

	public static void clearCacheList(int type) {
		List<Music> cacheList = getCacheList(type);
		if (cacheList != null) {
			for (Music music : cacheList) {
				// Each track loses only this list's bit; its file and record are removed only when
				// no other list still claims it.
				DownloadProxy.deleteLocalMusic(type, music);
			}
		} else
			return;
	}

	/**
	 * 获取已经缓存的大小
	 * 
	 * @return 返回所有缓存列表占的空间，以KB为单位
	 */
	public static long getCachedMemory() {
		// Totals megabytes and multiplies by 1024 to get kilobytes. A track flagged in two lists
		// appears in both queries and is added once per list.
		int mPlayListTypes[] = { 2, 1, 0 };
		float mFileMemorySize = 0;
		for (int i = 0; i < mPlayListTypes.length; i++) {
			List<Music> cacheList = DownloadProxy.getCacheList(mPlayListTypes[i]);
			if (cacheList != null) {
				for (Music music : cacheList) {
					mFileMemorySize += music.getSize();
				}
			}
		}
		return (long) (mFileMemorySize * 1024);
	}

	/**
	 * 对快速缓存进行清理，该动作在每次下载任务之前执行
	 * 
	 * @param type
	 *            快速缓存的类型，0 热门，2 私人FM
	 */
	private static void cacheThredsholdHandle(int type) {
		// For example, with 23 cached FM tracks, deltaNum is 3. The files are sorted
		// oldest-modified first and the first 3 are deleted. Their database records stay, and
		// getCacheList later filters them out because the file is missing.
		List<Music> fileList = null;
		int deltaNum = 0;
		switch (type) {
			case 2:
				fileList = getCacheList(2);
				// Favorites (type 1) has no limit and falls to the default case, leaving deltaNum
				// at 0.
				if (!CollectionUtils.isEmpty(fileList) && (fileList.size() > mCacheThresholdGene)) {
					deltaNum = fileList.size() - mCacheThresholdGene;
				}
				break;
			case 0:
				fileList = DownloadProxy.getCacheList(0);
				if (!CollectionUtils.isEmpty(fileList) && (fileList.size() > mCacheThresholdHot)) {
					deltaNum = fileList.size() - mCacheThresholdHot;
				}
				break;
			default:
				break;
		}

		if (deltaNum > 0) {
			File[] fileListToDelete = new File[fileList.size()];
			for (int i = 0; i < fileList.size(); i++) {
				fileListToDelete[i] = new File(StorageUtils.getMusicCacheDirectory() + Utils.getMusicSaveName(fileList.get(i)));
			}
			Arrays.sort(fileListToDelete, new FileModifyTimeComparator());
			// 删除超出上限的最早修改的文件
			for (int i = 0; i < deltaNum; i++) {
				fileListToDelete[i].delete();
			}

		}

	}

	/**
	 * 通过handler 来对音乐进行下载
	 */
	private static class DownloadHandler extends Handler {

		public DownloadHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOAD_MUSIC:
				Music currentMusic = (Music) msg.obj;
				if (currentMusic != null && !DownloadProxy.isDownloadedMusic(currentMusic)) {
					// 判断当前歌曲属于哪种快速缓存，whichlist 1为私人FM，4为热门推荐，然后对指定的类型进行数量限制
					if ((currentMusic.getWhichlist() & 1) == 1) {
						cacheThredsholdHandle(2);
					}
					if ((currentMusic.getWhichlist() & 4) == 4) {
						cacheThredsholdHandle(0);
					}
					// The check above is repeated here because the same track may have been queued
					// more than once before its first download finished.
					mDownloadManager.downloadMusicBackground(currentMusic);
				}
				break;

			}
		}

	}

	/**
	 * 根据修改时间比对文件
	 */
	private static class FileModifyTimeComparator implements Comparator<File> {

		@Override
		public int compare(File first, File second) {
			// 越小在越前面，如果 first < second 则返回负数
			Long fm = first.lastModified();
			Long sm = second.lastModified();
			return fm.compareTo(sm);
		}

	}
}
