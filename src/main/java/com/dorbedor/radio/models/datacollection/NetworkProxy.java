/*
 * Serves data collection in two ways: a Wi-Fi connectivity check through ConnectivityManager, and
 * a Retrofit client that form-posts a data string to the stats endpoint. The constructor builds
 * both once. uploadData returns the Retrofit Observable without subscribing to it, so the caller
 * decides when and how the upload runs.
 */
package com.dorbedor.radio.models.datacollection;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import retrofit.RestAdapter;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

import rx.Observable;

public class NetworkProxy {

    private static final String BASE_URL = "https://stats.example:6021";
    private ConnectivityManager mgr;
    private CollectionAPIClient client;

    public NetworkProxy(Context context) {
        mgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        client = new RestAdapter.Builder().
                setEndpoint(BASE_URL).build().create(CollectionAPIClient.class);
    }

    public boolean isNetworkConnected() {
        // Type 1 is ConnectivityManager.TYPE_WIFI, so only Wi-Fi counts. A null NetworkInfo leaves
        // st null and the result false, and CONNECTING already counts as connected.
        NetworkInfo info = mgr.getNetworkInfo(1);
        NetworkInfo.State st = info == null ? null : info.getState();
        if (st == NetworkInfo.State.CONNECTED || st == NetworkInfo.State.CONNECTING) {
            return true;
        } else {
            return false;
        }
    }

    public Observable<PostResponse> uploadData(String data) {
        return client.postData(data);
    }

    public interface CollectionAPIClient {
        @FormUrlEncoded
        @POST("/music_stat")
        Observable<PostResponse> postData(@Field("data") String data);
    }

    public class PostResponse {
        public final int status;
        public final String message;
        public final String data;

        PostResponse() {
            status = 0;
            message = "";
            data = "";
        }
    }
}
