/*
 * Sets up the data-collection module once per process. It reads the device settings, builds the
 * API client and starts two endless timers: one flushes the in-memory record queue to the
 * database, the other uploads stored records. Later calls to init are ignored.
 */
package com.dorbedor.radio.models.datacollection;

import okhttp3.OkHttpClient;

import android.content.Context;

import com.google.gson.Gson;
import com.dorbedor.radio.models.datacollection.task.RecordDumper;
import com.dorbedor.radio.models.datacollection.task.RecordUploader;
import com.dorbedor.radio.models.datacollection.util.Logger;
import com.dorbedor.radio.models.datacollection.model.RecordSqlHelper;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;

public class CollectionManager {

    private static CollectionManager instance;
    private DeviceInfo deviceInfo;
    private final Gson gson;

    private ApiClient apiClient;

    public static void init(Context context,
                            OkHttpClient httpClient) {
        if(instance == null) {
            instance = new CollectionManager(context, httpClient);
            // The timers start before the logger and database helper are set up. This works
            // because Observable.interval first fires only after one full period, for example 30 s
            // for dumping in debug builds and 60 s otherwise.
            instance.scheduleTasks();

            Logger.init(instance.deviceInfo.isDebuggable());
            RecordSqlHelper.init(context, instance.deviceInfo.getSchemaVersion());
        }
    }

    private CollectionManager(Context context, OkHttpClient httpClient) {
        deviceInfo = new DeviceInfo(context);
        gson = new Gson();
        apiClient = new ApiClient(context, deviceInfo.getBaseUrl(), httpClient);
    }

    private void scheduleTasks() {
        // dump queued records to the database periodically
        Observable.interval(deviceInfo.getDumpInterval(), TimeUnit.SECONDS).subscribe(new Action1<Long>() {
            @Override
            public void call(Long along) {
                new RecordDumper().execute();
            }
        });

        // upload records to the server periodically
        Observable.interval(deviceInfo.getUploadInterval(), TimeUnit.SECONDS).subscribe(new Action1<Long>() {
            @Override
            public void call(Long along) {
                // A new uploader is built on each tick. The app's version name fills its
                // deviceInfo field and is sent as device_info.
                new RecordUploader(apiClient, deviceInfo.getDeviceType(),
                        deviceInfo.getDeviceId(), deviceInfo.getVersionName(), gson).execute();
            }
        });
    }
}
