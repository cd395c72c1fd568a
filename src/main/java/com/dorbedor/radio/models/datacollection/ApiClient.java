/*
 * Wraps a Retrofit service that posts collected statistics as one form field, and offers a Wi-Fi
 * check to run before uploading. The constructor builds the service once. uploadData returns that
 * service's Observable, and no request runs until a caller subscribes, on RxJava's io scheduler.
 * Gson parses each response into an ApiResponse.
 */
package com.dorbedor.radio.models.datacollection;

import okhttp3.OkHttpClient;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;
import rx.schedulers.Schedulers;

public class ApiClient {

    private CollectionAPIClient collectionClient;
    private ConnectivityManager connectivityManager;

    ApiClient(Context context,
              String baseUrl,
              OkHttpClient httpClient) {
        connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every call made through this service is subscribed on Schedulers.io(), so the
        // subscriber's success and error callbacks run off the main thread.
        collectionClient = new Retrofit.Builder()
                .client(httpClient)
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(CollectionAPIClient.class);
    }

    /**
     * To see whether a Wi-Fi connection is available for the upload API
     * @return upload API availability
     */
    public boolean isNetworkAvailable() {
        boolean result = false;
        // On API 23 and up every network is scanned, and only a connected Wi-Fi network counts.
        // Older versions ask for the Wi-Fi type directly and also accept a network that is still
        // CONNECTING.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for(Network network: connectivityManager.getAllNetworks()) {
                NetworkInfo info = connectivityManager.getNetworkInfo(network);
                if(info != null && info.getType() == ConnectivityManager.TYPE_WIFI && info.isConnected()) {
                    return true;
                }
            }
        }
        else {
            NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // A missing NetworkInfo gives a null state, which matches neither constant, so the
            // result stays false.
            NetworkInfo.State state = info != null ? info.getState() : null;
            if(state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Upload collected data to the server
     * @param data The data to be uploaded
     * @return The Observable<ApiResponse>
     */
    public Observable<ApiResponse> uploadData(String data) {
        // No HTTP request is made until the returned Observable is subscribed.
        return collectionClient.postData(data);
    }

    public interface CollectionAPIClient {

        @FormUrlEncoded
        @POST("/music_stat")
        Observable<ApiResponse> postData(@Field("data") String data);
    }

    public class ApiResponse {

        public final int code;
        public final String status;
        public final String message;

        /**
         * Defaults of code 0 and an empty status and message.
         */
        ApiResponse() {
            code = 0;
            status = "";
            message = "";
        }
    }
}
