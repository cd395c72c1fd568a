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
     * 检查支付宝返回的支付结果
     */
    String checkPayResult(String result);

    /**
     * 最近一次下单的音乐
     */
    NObject getLastOrderedMusic();

    /**
     * 用户的购买记录
     * @param uid      用户ID, 未使用
     * @param page     页码
     * @param pageSize 每页数量
     */
    Observable<NBillRecordList> getPurchaseRecords(int uid, int page, int pageSize);

    /**
     * 音乐人的销售记录
     * @param uid      用户ID, 未使用
     * @param page     页码
     * @param pageSize 每页数量
     */
    Observable<NBillRecordList> getSaleRecords(int uid, int page, int pageSize);
}
