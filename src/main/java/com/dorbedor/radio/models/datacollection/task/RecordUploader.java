/*
 * Runs one upload pass. When Wi-Fi is up and no request is pending on this instance, it reads up
 * to 100 stored records, groups them by type under device fields, encrypts the JSON and posts it.
 * Records are deleted only after the server answers with status ok; any other status or an error
 * leaves them stored for a later pass. The uploading flag is set before the request and cleared in
 * both callbacks.
 */
package com.dorbedor.radio.models.datacollection.task;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dorbedor.radio.models.datacollection.ApiClient;
import com.dorbedor.radio.models.datacollection.util.Encryptor;
import com.dorbedor.radio.models.datacollection.util.Logger;
import com.dorbedor.radio.models.datacollection.Data.Record;
import com.dorbedor.radio.models.datacollection.model.RecordHelper;

import java.util.List;

import rx.functions.Action1;

public class RecordUploader implements Task {

    private ApiClient apiClient;
    private String deviceType;
    private String deviceId;
    private String deviceInfo;
    private final Gson gson;
    /**
     * True from just before a request is sent until its success or error callback runs; execute
     * returns early while it is set.
     */
    private boolean uploading = false;

    public RecordUploader(ApiClient apiClient,
                          String deviceType,
                          String deviceId,
                          String deviceInfo,
                          Gson gson) {
        this.apiClient = apiClient;
        this.deviceType = deviceType;
        this.deviceId = deviceId;
        this.deviceInfo = deviceInfo;
        this.gson = gson;
    }

    @Override
    public void execute() {
        // return if device has no Wi-Fi connection
        // or the last uploading task is still running
        if(uploading || !apiClient.isNetworkAvailable()) return;

        // get records from database
        List<Record> records = RecordHelper.fetchRecords(100);
        if(records == null || records.size() == 0) return;

        uploading = true;

        // build payload data ready for upload
        final String data = buildPayload(records);
        // The id of the last fetched record sets how far removal goes after success, so it depends
        // on the order fetchRecords returns.
        final int lastId = records.get(records.size() - 1).id;

        // execute the http request via an Observable
        apiClient.uploadData(data)
                .subscribe(new Action1<ApiClient.ApiResponse>() {
                    @Override
                    public void call(ApiClient.ApiResponse apiResponse) {
                        Logger.debug("run() API completed, response:" + apiResponse.status + " " + apiResponse.message);
                        // succeeded with status "ok"
                        if (apiResponse.status.equalsIgnoreCase("ok")) {
                            RecordHelper.removeRecordsBeforeRowId(lastId);
                        }
                        uploading = false;
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.error("postFormData() " + throwable.getLocalizedMessage());
                        uploading = false;
                    }
                });
    }

    /**
     * Each record's ext JSON gets its time_acted added and is appended to an array named after the
     * record's type. Example: two behavior_stats records and one music_stats record give
     * {device_type, device_id, device_info, time_sent, behavior_stats:[a,b], music_stats:[c]}.
     */
    private String buildPayload(List<Record> records) {

        JsonObject postData = new JsonObject();
        postData.addProperty("device_type", this.deviceType);
        postData.addProperty("device_id", this.deviceId);
        postData.addProperty("device_info", this.deviceInfo);
        // time_sent is in Unix seconds, the same unit used when records are queued.
        postData.addProperty("time_sent", System.currentTimeMillis() / 1000);

        for (Record record : records) {

            // jsonObject of a record (added timestamp)
            JsonObject jsonObject = gson.fromJson(record.ext, JsonObject.class);
            jsonObject.addProperty("time_acted", record.time_acted);

            // jsonArray of all kinds of records
            if (!postData.has(record.type)) {
                postData.add(record.type, new JsonArray());
            }

            postData.getAsJsonArray(record.type).add(jsonObject);
        }

        Logger.debug("Makeup data " + postData);
        // The whole JSON text is encrypted and Base64-encoded, so the form field carries no
        // readable JSON.
        return new Encryptor().encrypt(postData.toString());
    }
}
