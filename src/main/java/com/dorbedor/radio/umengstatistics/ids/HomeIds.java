/*
 * Event id constants for taps on the home page's ING, new-song, gene radio, pick, NOW, FM, show,
 * search and play entries. As static final String literals they are compile-time constants copied
 * into every class that uses them, so a changed value only takes effect in callers that are
 * recompiled. The class is final and has no instance state.
 */
package com.dorbedor.radio.umengstatistics.ids;

public final class HomeIds {
	/** 首页点击ING电台 **/
	public static final String HOME_ING = "home_ing";
	/** 首页点击ING播放 **/
	public static final String HOME_ING_PLAY = "home_ing_play";
	/** 首页点击ING更多 **/
	public static final String HOME_ING_MORE = "home_ing_more";
	/** 首页点击新歌 **/
	public static final String HOME_NEW = "home_new";
	/** 首页点击新歌全部播放 **/
	public static final String HOME_NEW_PLAYALL = "home_new_playall";
	/** 首页点击新歌单曲播放 **/
	public static final String HOME_NEW_PLAYSINGLE = "home_new_playsingle";
	/** 首页点击基因电台 **/
	public static final String HOME_DNA = "home_dna";
	/** 首页点击基因电台播放 **/
	public static final String HOME_DNA_PLAY = "home_dna_play";
	/** 首页点击基因电台详情 **/
	public static final String HOME_DNA_DETAIL = "home_dna_detail";
	/** 首页点击精选歌单 **/
	public static final String HOME_PICK = "home_pick";
	/** 首页点击NOW **/
	public static final String HOME_NOW = "home_now";
	/** 首页点击FM **/
	public static final String HOME_FM = "home_fm";
	/** 首页点击演出 **/
	public static final String HOME_SHOW = "home_show";
	/** 首页点击搜索 **/
	public static final String HOME_SEARCH = "home_search";
	/** 首页点击进入播放 **/
	public static final String HOME_PLAY = "home_play";
}
