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
    private final rx.j.b_2<NObject> musicSubject;

    public PayRepositoryImpl(IMAPIClient apiClient, IMPayAPIClient payApiClient) {
        this.apiClient = apiClient;
        this.payApiClient = payApiClient;
        musicSubject = rx.j.b_2.J();
    }

    @Override
    public Observable<NBillRecordList> getSaleBills(int uid, int page, int pageSize) {
        return apiClient.getUserBillList("sale_record", page, pageSize).a(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<NBillRecordList> getBuyBills(int uid, int page, int pageSize) {
        return apiClient.getUserBillList("buy_record", page, pageSize).a(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<NPayResponse> alipay(String payType, int price, NMusic music) {
        musicSubject.onNext(music);
        return payApiClient.alipay(payType, String.valueOf(price), music.mid, music.mediaName, music.author.uid, music.author.nick).a(AndroidSchedulers.mainThread());

    }

    @Override
    public Observable<NPayResponse> weixinPay(String payType, int price, NMusic music) {
        musicSubject.onNext(music);
        return payApiClient.weixinPay(payType, String.valueOf(price), music.mid, music.mediaName, music.author.uid, music.author.nick).a(AndroidSchedulers.mainThread());
    }

    @Override
    public String checkAlipayResult(String result) {
        String temp = result.replaceAll(" ", "");
        if(temp.contains("resultStatus={9000}") && temp.contains("success=\"true\"")) {
            return "success";
        }
        return "fail";

    }

    @Override
    public NObject getPayingObject() {
        return musicSubject.P();
    }
}
