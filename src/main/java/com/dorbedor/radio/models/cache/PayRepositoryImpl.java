/*
 * Handles payment calls. Bill records come from the main API client and orders from the pay
 * client, and every result is delivered on the Android main thread. Each order call first stores
 * its track in a BehaviorSubject, so getLastOrderedMusic returns the track of the latest order
 * attempt, or null before any.
 */
package com.dorbedor.radio.models.cache;

import com.dorbedor.radio.models.core.IMAPIClient;
import com.dorbedor.radio.models.core.IMPayAPIClient;
import com.dorbedor.radio.models.core.PayService;
import com.dorbedor.radio.models.model.NBillRecordList;
import com.dorbedor.radio.models.model.NMusic;
import com.dorbedor.radio.models.model.NObject;
import com.dorbedor.radio.models.model.NPayResponse;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class PayRepositoryImpl implements PayService {

    private IMAPIClient apiClient;
    private IMPayAPIClient payApiClient;
    /**
     * Holds only the latest track passed to an order call and is read solely through getValue.
     */
    private final rx.subjects.BehaviorSubject<NObject> musicSubject;

    public PayRepositoryImpl(IMAPIClient apiClient, IMPayAPIClient payApiClient) {
        this.apiClient = apiClient;
        this.payApiClient = payApiClient;
        musicSubject = rx.subjects.BehaviorSubject.create();
    }

    @Override
    public Observable<NBillRecordList> getSaleRecords(int uid, int page, int pageSize) {
        // The first argument selects the list: "sale_record" here and "buy_record" for purchases.
        return apiClient.getUserBillList("sale_record", page, pageSize).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<NBillRecordList> getPurchaseRecords(int uid, int page, int pageSize) {
        return apiClient.getUserBillList("buy_record", page, pageSize).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<NPayResponse> createAlipayOrder(String payType, int price, NMusic music) {
        // The track is recorded before the request is made, so it becomes the last ordered music
        // even if the order then fails. music.author must be non-null. The price is sent as a
        // decimal string, so 500 becomes "500".
        musicSubject.onNext(music);
        return payApiClient.alipay(payType, String.valueOf(price), music.mid, music.mediaName, music.author.uid, music.author.nick).observeOn(AndroidSchedulers.mainThread());

    }

    @Override
    public Observable<NPayResponse> createWeixinOrder(String payType, int price, NMusic music) {
        musicSubject.onNext(music);
        return payApiClient.weixinPay(payType, String.valueOf(price), music.mid, music.mediaName, music.author.uid, music.author.nick).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public String checkPayResult(String result) {
        // All spaces are removed first, so "resultStatus = {9000}" still matches. Both substrings
        // must be present to return "success"; anything else, including an empty string, gives
        // "fail". result must be non-null.
        String temp = result.replaceAll(" ", "");
        if(temp.contains("resultStatus={9000}") && temp.contains("success=\"true\"")) {
            return "success";
        }
        return "fail";

    }

    @Override
    public NObject getLastOrderedMusic() {
        return musicSubject.getValue();
    }
}
