package com.dorbedor.radio.config;

import com.dorbedor.radio.models.prefs.PrefKeys;
import com.dorbedor.radio.models.utils.PreferenceUtils;

/**
 * The older screens' network settings, kept in the app's preferences: Wi-Fi only (the same key
 * the app's player reads, on by default), the mobile-data reminder and caching while on Wi-Fi.
 */
public class PrefConfig {

	private static final String FLOW_REMIND = "flow_remind";
	private static final String AUTO_CACHE_MUSIC_WHEN_WIFI = "auto_cache_music_when_wifi";

	public static boolean isConnectOnlyByWiFi() {
		return (Boolean) PreferenceUtils.get(PrefKeys.CONNECT_ONLY_BY_WIFI, true);
	}

	public static void setConnectOnlyByWiFi(boolean onlyWifi) {
		PreferenceUtils.put(PrefKeys.CONNECT_ONLY_BY_WIFI, onlyWifi);
	}

	public static boolean isFlowRemind() {
		return (Boolean) PreferenceUtils.get(FLOW_REMIND, true);
	}

	public static void setFlowRemind(boolean remind) {
		PreferenceUtils.put(FLOW_REMIND, remind);
	}

	public static boolean isAutoCacheMusicWhenWifi() {
		return (Boolean) PreferenceUtils.get(AUTO_CACHE_MUSIC_WHEN_WIFI, false);
	}

	public static void setAutoCacheMusicWhenWifi(boolean autoCache) {
		PreferenceUtils.put(AUTO_CACHE_MUSIC_WHEN_WIFI, autoCache);
	}
}
