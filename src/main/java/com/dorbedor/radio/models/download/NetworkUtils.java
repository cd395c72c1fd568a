/*
 * Connectivity check and URL file-name extraction for the download code.
 */
package com.dorbedor.radio.models.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.UUID;

public class NetworkUtils {

	/**
	 * Is there a active connection to the internet?
	 * 
	 * @param context
	 * @return true for connected
	 */
	public static boolean isNetworkAvailable(Context context) {
		boolean result = false;
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		// Any network CONNECTED or CONNECTING counts, so a link still being set up yields true.
		NetworkInfo[] info = cm.getAllNetworkInfo();
		if (info != null) {
			for (int i = 0; i < info.length; i++) {
				if (info[i].getState() == NetworkInfo.State.CONNECTED
						|| info[i].getState() == NetworkInfo.State.CONNECTING) {
					result = true;
					break;
				}
			}
		}
		return result;
	}

	public static String getFileNameFromUrl(String url) {
		String fileName = "";
		int endIndex = url.lastIndexOf('?');
		if (endIndex > 1) {
			fileName = url.substring(url.lastIndexOf('/', endIndex) + 1, endIndex);
		} else {
			fileName = url.substring(url.lastIndexOf('/') + 1);
		}
		if (fileName == null || "".equals(fileName.trim())) {
			fileName = UUID.randomUUID() + ".apk";
		}
		return fileName;
	}

}
