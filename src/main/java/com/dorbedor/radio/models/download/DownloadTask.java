/*
 * Downloads one URL on an AsyncTask into a temp file under a root directory and renames it onto
 * the target path when complete. The background thread fetches with OkHttp, resumes an existing
 * temp file through an HTTP Range request, checks free storage, then copies the body through a
 * RandomAccessFile that publishes its byte count after each write. Progress, completion and errors
 * reach the listener through onProgressUpdate and onPostExecute, while pause and remove only set
 * the interrupt flag that the copy loop checks between reads.
 */
package com.dorbedor.radio.models.download;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.OkHttpClient;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.conn.ConnectTimeoutException;

public class DownloadTask extends AsyncTask<Void, Integer, Long> {

	public static final int DOWNLOAD_STATUS_NOT_START = 0; // 未开始任何操作，此时只有在等待下载队列中
	public static final int DOWNLOAD_STATUS_DOWNLOADING = 1;// 正在下载
	public static final int DOWNLOAD_STATUS_PAUSE = 2;// 暂停下载
	public static final int DOWNLOAD_STATUS_REMOVE = 3;// 删除下载
	public static final int DOWNLOAD_STATUS_FINISH = 4;// 下载完成

	private static final boolean DEBUG = false;
	private static final String TAG = "DownloadTask";

	private static final int BUFFER_SIZE = 8192;
	/**
	 * With root "/sd/cache/" and URL path "/m/song.mp3" the temp file is
	 * "/sd/cache/.lumen_music_song.mp3".
	 */
	public static final String TEMP_PREFIX = ".lumen_music_";
	private static final int TIME_OUT = 30000;
	private Throwable error = null;
	private boolean interrupt = false;
	private String url;

	private URL URL;
	private File file;
	private File tempFile;
	private RandomAccessFile outputStream;
	private DownloadTaskListener listener;
	private OkHttpClient client = new OkHttpClient();
	private Call call;
	private Response response;
	private Context context;

	private long networkSpeed;// 下载速率
	private long previousTime;
	private long totalTime;
	/**
	 * Set from the first response and not replaced by the ranged one, so it stays the whole file
	 * size when resuming.
	 */
	private long totalSize; // -1 maybe means file length is unknown.
	private long downloadSize;
	/**
	 * Bytes already in the temp file when a ranged request got 206; added to each progress count
	 * so percent covers the whole file.
	 */
	private long previousFileSize;
	private long downloadPercent;
	private long lastDownloadPercent;

	private int mDownloadStatus = DOWNLOAD_STATUS_NOT_START;

	private DownloadTask(Context context, String url, File file, File tempFile,
			DownloadTaskListener listener) throws MalformedURLException {
		this.url = url;
		this.URL = new URL(url);
		this.file = file;
		this.tempFile = tempFile;
		this.listener = listener;
		this.context = context;
	}

	public DownloadTask(Context context, String url, String filePath,
			String rootPath, DownloadTaskListener listener)
			throws MalformedURLException {
		// rootPath is joined without a separator, so it must end with one.
		this(context, url, new File(filePath), new File(rootPath + TEMP_PREFIX
				+ new File(new URL(url).getFile()).getName()), listener);
	}

	public String getUrl() {
		return url;
	}

	public String getSaveFilePath() {
		return file.getAbsolutePath();
	}

	public String getTempSaveFilePath() {
		return tempFile.getAbsolutePath();
	}

	public boolean isInterrupt() {
		return interrupt;
	}

	public long getDownloadPercent() {
		return downloadPercent;
	}

	public long getDownloadSize() {
		return downloadSize + previousFileSize;
	}

	public long getTotalSize() {
		return totalSize;
	}

	public long getDownloadSpeed() {
		return networkSpeed;
	}

	public long getTotalTime() {
		return totalTime;
	}

	public DownloadTaskListener getListener() {
		return listener;
	}

	@Override
	public int hashCode() {
		// A constant hash stays consistent with equals, which compares only url.
		return 0;
	}

	@Override
	public boolean equals(Object o) {
		if (url == null) {
			return false;
		}
		DownloadTask task = (DownloadTask) o;
		return url.equals(task.url);
	}

	public boolean equals(String url) {
		return this.url.equals(url);
	}

	@Override
	protected void onPreExecute() {
		previousTime = System.currentTimeMillis();
		if (listener != null) {
			listener.preDownload(this);
		}
		mDownloadStatus = DOWNLOAD_STATUS_DOWNLOADING;
	}

	@Override
	protected Long doInBackground(Void... params) {
		// -1 marks a thrown download; the exception waits in error for onPostExecute to report it.
		long result = -1;
		try {
			result = download();
		} catch (NetworkErrorException e) {
			error = e;
		} catch (FileAlreadyExistException e) {
			error = e;
		} catch (NoMemoryException e) {
			error = e;
		} catch (IOException e) {
			error = e;
		}
		return result;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		if (values.length > 1) {
			// The two-value form comes only from download's publishProgress(0, totalSize) and just
			// records the size.
			totalSize = values[1];
			if (totalSize == -1 && error != null && listener != null) {
				listener.errorDownload(this, error);
			}
		} else {
			totalTime = System.currentTimeMillis() - previousTime;
			downloadSize = values[0];
			// With 1000 bytes resumed, 500 copied this run and totalSize 3000, percent is 1500 *
			// 100 / 3000 = 50.
			downloadPercent = totalSize > 0 ? (downloadSize + previousFileSize) * 100L / totalSize : 0;
			networkSpeed = downloadSize / totalTime;// 计算下载速率
			// Reports only jumps of more than two points: after 10 the next report comes at 13 or
			// above.
			if (listener != null && downloadPercent - lastDownloadPercent > 2) {
				listener.updateProcess(this);
				lastDownloadPercent = downloadPercent;
			}
		}
	}

	@Override
	protected void onPostExecute(Long length) {
		// Paused and removed tasks keep that status, which the manager reads to keep or delete the
		// temp file.
		if (mDownloadStatus == DOWNLOAD_STATUS_DOWNLOADING) {
			mDownloadStatus = DOWNLOAD_STATUS_FINISH;
		}
		if (listener != null && error != null) {
			listener.errorDownload(this, error);
		} else if (length == -1 || interrupt) {
			if (listener != null) {
				listener.finishDownload(this);
			}
		} else {
			if (file.exists()) {
				file.delete();
			}
			tempFile.renameTo(file);
			if (listener != null) {
				listener.finishDownload(this);
			}
		}
	}

	@Override
	public void onCancelled() {
		super.onCancelled();
		// pause and remove call this directly instead of cancel, so the AsyncTask is not cancelled
		// and onPostExecute still runs.
		interrupt = true;
	}

	public void pause() {
		// A task not yet executed gets no onPostExecute, so the listener is told at once.
		if (mDownloadStatus == DOWNLOAD_STATUS_NOT_START) {
			mDownloadStatus = DOWNLOAD_STATUS_PAUSE;
			if (listener != null) {
				listener.finishDownload(this);
			}
			onCancelled();
		} else {
			mDownloadStatus = DOWNLOAD_STATUS_PAUSE;
			onCancelled();
		}
	}

	public void remove() {
		if (mDownloadStatus == DOWNLOAD_STATUS_NOT_START) {
			mDownloadStatus = DOWNLOAD_STATUS_REMOVE;
			if (listener != null) {
				listener.finishDownload(this);
			}
			onCancelled();
		} else {
			mDownloadStatus = DOWNLOAD_STATUS_REMOVE;
			onCancelled();
		}
	}

	public int getDownloadStatus() {
		return mDownloadStatus;
	}

	private long download() throws NetworkErrorException, IOException,
			FileAlreadyExistException, NoMemoryException {
		if (!NetworkUtils.isNetworkAvailable(context)) {
			throw new NetworkErrorException("Network blocked.");
		}
		Request request = new Request.Builder()
				.url(url)
				.addHeader("User-Agent", "IM_ANDROID")
				.build();
		call = client.newCall(request);
		response = call.execute();
		if (!response.isSuccessful()) {
			response.body().close();
			throw new IOException("Unexpected response code: " + response.code());
		}
		// If the final file already has the advertised length, the download stops with
		// FileAlreadyExistException.
		totalSize = response.body().contentLength();
		// If file has been downloaded before
		if (file.exists() && totalSize == file.length()) {
			response.body().close();
			throw new FileAlreadyExistException(
					"Output file already exists. Skipping download.");
		}
		// If temp-file has been downloaded before
		if (tempFile.exists()) {
			// Replaces the first call with one asking for bytes past the temp file's end; 206
			// resumes, while any other success sends the whole body, so the temp file is dropped.
			call.cancel();
			request = new Request.Builder()
					.url(url)
					.addHeader("User-Agent", "IM_ANDROID")
					.addHeader("Range", "bytes=" + tempFile.length() + "-")
					.build();
			call = client.newCall(request);
			response = call.execute();
			if (!response.isSuccessful()) {
				response.body().close();
				throw new IOException("Unexpected response code: " + response.code());
			}
			if (response.code() == 206) {
				previousFileSize = tempFile.length();
			} else {
				tempFile.delete();
			}
		}

		// Determine whether have enough storage
		long availableSize = StorageUtils.getAvailableStorage();
		// Only missing bytes must fit: a 50 MB file with 20 MB resumed needs 30 MB free.
		if (totalSize - tempFile.length() > availableSize) {
			call.cancel();
			throw new NoMemoryException("SD card no memory.");
		}

		outputStream = new ProgressReportingRandomAccessFile(tempFile, "rw");
		publishProgress(0, (int) totalSize);
		int downloadedSize = copy(response.body().byteStream(), outputStream);
		// A short copy fails only when the size is known and no interrupt occurred.
		if ((previousFileSize + downloadedSize != totalSize)
				&& totalSize != -1 && !interrupt) {
			throw new IOException("Download incomplete: " + downloadedSize
					+ " != " + totalSize);
		}
		return downloadedSize;
	}

	public int copy(InputStream input, RandomAccessFile out)
			throws IOException, NetworkErrorException {
		if ((input == null) || (out == null)) {
			return -1;
		}
		byte[] buffer = new byte[BUFFER_SIZE];
		BufferedInputStream in = new BufferedInputStream(input, BUFFER_SIZE);
		int count = 0, n = 0;
		// record network wrong time.
		long recWrongTime = -1;
		try {
			// Seeking to the end appends to the temp file's existing bytes, which is how a 206
			// resume continues.
			out.seek(out.length());
			while (!interrupt) {
				n = in.read(buffer, 0, BUFFER_SIZE);
				if (n == -1) {
					break;
				}
				out.write(buffer, 0, n);
				count += n;
				if (!NetworkUtils.isNetworkAvailable(context)) {
					throw new NetworkErrorException("Network blocked.");
				} else {
					// Zero speed starts a timer, and still zero after TIME_OUT the copy throws;
					// any nonzero speed resets it.
					if (networkSpeed == 0) {
						// 网络连接存在问题，在未被取消下载的情况下，如果超过一段时间之内后网络速率没有恢复则取消
						if (recWrongTime > 0) {
							if (System.currentTimeMillis() - recWrongTime > TIME_OUT) {
								throw new ConnectTimeoutException(
										"connection time out.");
							}
						} else {
							recWrongTime = System.currentTimeMillis();
						}
					} else {
						recWrongTime = -1; // network is OK
					}
				}
			}
		} finally {
			// Runs on error and interrupt too, releasing the file and cancelling the call.
			out.close();
			in.close();
			input.close();
			if (call != null) {
				call.cancel();
			}
		}
		return count;
	}

	private final class ProgressReportingRandomAccessFile extends
			RandomAccessFile {
		private int progress = 0;

		public ProgressReportingRandomAccessFile(File file, String mode)
				throws FileNotFoundException {
			super(file, mode);
		}

		@Override
		public void write(byte[] buffer, int offset, int count)
				throws IOException {
			super.write(buffer, offset, count);
			// Counts only this run's bytes; onProgressUpdate adds previousFileSize.
			progress += count;
			publishProgress(progress);
		}
	}
}
