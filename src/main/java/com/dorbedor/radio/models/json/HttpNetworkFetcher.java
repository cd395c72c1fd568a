/*
 * Serves as Picasso's image downloader, sending each request through a supplied OkHttpClient.
 * Picasso's network-policy bitmask becomes OkHttp cache-control directives. A status of 300 or
 * above closes the body and raises ResponseException. Any other status returns the body stream and
 * its declared length.
 */
package com.dorbedor.radio.models.json;

import okhttp3.Request;
import okhttp3.CacheControl;
import okhttp3.OkHttpClient;

import android.net.Uri;

import com.squareup.picasso.Downloader;
import com.squareup.picasso.NetworkPolicy;

import java.io.IOException;

public class HttpNetworkFetcher implements Downloader {

    /**
     * Supplied by the constructor and used for every load, so its cache and interceptors apply to
     * image requests.
     */
    OkHttpClient client = null;

    public HttpNetworkFetcher(OkHttpClient client){
        this.client = client;
    }


    @Override
    public Downloader.Response load(Uri uri, int i) throws IOException {
        // Translate the network policy flags into cache-control directives
        CacheControl.Builder cacheControlBuilder = new CacheControl.Builder();
        // A flag value of 0 adds no directives, so the request carries whatever
        // cacheControlBuilder.build() yields with nothing set.
        if (i != 0) {
            // When NetworkPolicy.isOfflineOnly(i) holds, the other two checks are not made.
            if (NetworkPolicy.isOfflineOnly(i)) {
                // If nothing is cached, OkHttp answers onlyIfCached with a 504, which the status
                // check below turns into a ResponseException.
                cacheControlBuilder.onlyIfCached();
            } else {
                if (!NetworkPolicy.shouldReadFromDiskCache(i)) {
                    cacheControlBuilder.noCache();
                }
                if (!NetworkPolicy.shouldWriteToDiskCache(i)) {
                    cacheControlBuilder.noStore();
                }
            }
        }

        Request request = new Request.Builder()
                .cacheControl(cacheControlBuilder.build())
                .url(uri.toString())
                .build();
        okhttp3.Response response = client.newCall(request).execute();
        int responseCode = response.code();
        // Every non-2xx status from 300 up is treated as a failure. For example, a 404 throws with
        // the message "404 Not Found".
        if (responseCode >= 300) {
            // The body is closed before throwing because no caller will ever read it.
            response.body().close();
            throw new Downloader.ResponseException(responseCode + " " + response.message(), i,
                    responseCode);
        }

        // The stream stays open for Picasso to read and close. false marks the response as not
        // served from cache. The length is -1 when the server did not declare one.
        return new Downloader.Response(response.body().byteStream(), false, response.body()
                .contentLength());
    }

    @Override
    public void shutdown() {

    }
}
