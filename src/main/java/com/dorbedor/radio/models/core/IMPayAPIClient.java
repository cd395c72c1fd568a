package com.dorbedor.radio.models.core;

import com.dorbedor.radio.models.model.NPayResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Payment endpoints. Both send the same six form fields and differ only in path. The leading "/"
 * resolves each path against the host of the base URL this client is built with. total_fee travels
 * as a String, so its formatting is fixed by the caller.
 */
public interface IMPayAPIClient {

	/**
	 * 支付宝签单
	 * @param type   支付类型
	 * @param total_fee 支付金额
	 * @param music_id 歌曲ID
	 * @param music_title 歌曲标题
	 * @param musician_id 博主ID
	 * @param musician_title 博主名称
	 */
	@FormUrlEncoded
	@POST("/mobile/alipay/buySong.htm")
	Observable<NPayResponse> alipay(
            @Field("type") String type,
            @Field("total_fee") String total_fee,
            @Field("music_id") int music_id,
            @Field("music_title") String music_title,
            @Field("musician_id") int musician_id,
            @Field("musician_title") String musician_title);

	/**
	 * 微信签单
	 * @param type   支付类型
	 * @param total_fee 支付金额
	 * @param music_id 歌曲ID
	 * @param music_title 歌曲标题
	 * @param musician_id 博主ID
	 * @param musician_title 博主名称
	 */
	@FormUrlEncoded
	@POST("/mobile/weixin/buySong.htm")
	Observable<NPayResponse> weixinPay(
            @Field("type") String type,
            @Field("total_fee") String total_fee,
            @Field("music_id") int music_id,
            @Field("music_title") String music_title,
            @Field("musician_id") int musician_id,
            @Field("musician_title") String musician_title);


}
