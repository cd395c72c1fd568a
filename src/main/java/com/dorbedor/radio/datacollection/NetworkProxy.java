/*
 * Sends collected statistics data to a stats server through a Retrofit REST client whose results
 * come back as an RxJava Observable, and reports whether Wi-Fi is up. The constructor fetches the
 * connectivity service and builds the client once. Every request then passes through an
 * interceptor that appends the API version and the device's Android ID as query parameters.
 */
package com.dorbedor.radio.datacollection;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dorbedor.radio.models.util.DensityUtil;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Response;
import retrofit.http.POST;
import retrofit.http.Query;

public class NetworkProxy {

	private static final String API_VERSION = "3.3";
	private static final String BASE_URL = "https://stats.example:6021";

	private Context context;
	private CollectionAPIClient apiClient;
	private ConnectivityManager connectivityManager;

	public NetworkProxy(Context context) {
		this.context = context;
		connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		initApiClient();
	}

	public boolean isWifiConnected() {
		NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(
				ConnectivityManager.TYPE_WIFI);
		// No Wi-Fi network info means no Wi-Fi, and a CONNECTING state already counts as
		// connected.
		if (wifiInfo == null) {
			return false;
		}
		NetworkInfo.State wifiState = wifiInfo.getState();
		return wifiState == NetworkInfo.State.CONNECTED
				|| wifiState == NetworkInfo.State.CONNECTING;
	}

	private void initApiClient() {
		// Read once here and captured by the interceptor, so every request carries the same ID.
		final String androidId = DensityUtil.getAndroidId(this.context);

		RequestInterceptor requestInterceptor = new RequestInterceptor() {
			@Override
			public void intercept(RequestFacade request) {
				request.addQueryParam("version", API_VERSION);
				request.addQueryParam("android_id", androidId);
			}
		};

		RestAdapter restAdapter = new RestAdapter.Builder()
				.setRequestInterceptor(requestInterceptor).setEndpoint(BASE_URL)
				.build();

		this.apiClient = restAdapter.create(CollectionAPIClient.class);
	}

	/**
	 * The data string goes out as the data query parameter of the POST rather than in a request
	 * body.
	 */
	public rx.Observable<Response> uploadCollectionData(String data) {
		return this.apiClient.postCollectionData(data);
	}

	public interface CollectionAPIClient {
		@POST("/music_stat")
		public rx.Observable<Response> postCollectionData(@Query("data") String data);
	}
}
