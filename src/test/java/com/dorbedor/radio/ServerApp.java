package com.dorbedor.radio;

import com.dorbedor.radio.models.prefs.FeatureFlags;
import com.dorbedor.radio.models.prefs.PrefKeys;
import com.dorbedor.radio.models.utils.DebugPrefs;
import com.dorbedor.radio.models.utils.DensityUtils;
import com.dorbedor.radio.models.utils.PreferenceUtils;

import replacement.ApiServer;

/**
 * The app as a developer runs it against the replacement server of stubs/server: before the app
 * starts, its debug settings (those the Debug screen writes) point its API, payment host and
 * statistics collector at the server.
 */
public class ServerApp extends DorbedorApplication {

    public static ApiServer server;

    @Override
    public void onCreate() {
        if (server == null) {
            try {
                server = ApiServer.start();
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        // A device has an Android id (the API sends it in X-Android-Id); Robolectric's has none.
        android.provider.Settings.Secure.putString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "0123456789abcdef");
        // ... and is on Wi-Fi (Robolectric's default network is mobile data, where playing asks first).
        org.robolectric.Shadows.shadowOf((android.net.ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                        android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
        PreferenceUtils.init(this);
        // This version has run before, so FeatureFlags does not reset the debug flag on start.
        PreferenceUtils.put(PrefKeys.CURRENT_VERSION_CODE, DensityUtils.getVersionCode(this));
        PreferenceUtils.put(FeatureFlags.IS_IN_DEBUG_MODE, false);
        DebugPrefs.saveInputApiUri(server.baseUrl());
        DebugPrefs.saveInputApiVersion("4.8");
        DebugPrefs.saveInputPayUri(server.baseUrl());
        DebugPrefs.saveInputStatsUri(server.baseUrl());
        super.onCreate();
    }
}
