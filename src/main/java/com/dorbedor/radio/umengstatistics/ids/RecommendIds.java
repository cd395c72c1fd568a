/*
 * Event id constants for the recommendation page: swapping, tracking and untracking a suggested
 * person, searching, and opening a musician's page.
 */
package com.dorbedor.radio.umengstatistics.ids;

public class RecommendIds {
	/** 交换不感兴趣的知音 **/
	public static final String RECOMMEND_SWAP = "recommend_swap";
	/** 跟踪一个知音 **/
	public static final String RECOMMEND_TRACK = "recommend_track";
	/** 取消跟踪一个知音 **/
	public static final String RECOMMEND_UNTRACK = "recommend_untrack";
	/** 音乐跟踪页搜索 **/
	public static final String RECOMMEND_SEARCH = "recommend_search";
	/** 点进音乐人详情 **/
	public static final String RECOMMEND_MUSICIAN = "recommend_musician";
}
