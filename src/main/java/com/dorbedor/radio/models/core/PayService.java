package com.dorbedor.radio.models.core;

import com.dorbedor.radio.models.model.NBillRecordList;
import com.dorbedor.radio.models.model.NMusic;
import com.dorbedor.radio.models.model.NObject;
import com.dorbedor.radio.models.model.NPayResponse;

import rx.Observable;

/**
 * 支付服务接口定义
 */
public interface PayService {

    /**
     * Value for the String type argument of createAlipayOrder, createWeixinOrder and checkPayResult. The bill
     * record methods take type as an int, so this constant does not apply there.
     */
    String TYPE_MUSIC = "music";   // 单曲支付
    /**
     * 支付宝支付
     */
    Observable<NPayResponse> createAlipayOrder(String type, int price, NMusic music);

    /**
     * 微信支付
     */
    Observable<NPayResponse> createWeixinOrder(String type, int price, NMusic music);

    /**
     * 订单号
     */
    String checkPayResult(String type);

    /**
     * 支付状态
     */
    NObject getCachedObject();

    /**
     * 用户资金账单流水
     * @param type      支付类型
     * @param page      页码
     * @param page_count 每页数量
     */
    Observable<NBillRecordList> getBillRecords(int type, int page, int page_count);

    /**
     * 音乐人资金账单流水
     * @param type      支付类型
     * @param page      页码
     * @param page_count 每页数量
     */
    Observable<NBillRecordList> getBillRecordList(int type, int page, int page_count);
}
