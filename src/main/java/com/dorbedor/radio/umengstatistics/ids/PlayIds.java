/*
 * Event id constants for playback gestures and prompts: swiping to change or return to a song, the
 * switch prompts, play and pause, and opening play details. Final class with only compile-time
 * constants.
 */
package com.dorbedor.radio.umengstatistics.ids;

public final class PlayIds {
	/** 滑动切换音乐弹出提示 **/
	public static final String PLAY_SLIDE_SUSPENDING = "play_slide_suspending";
	/** 通知栏，屏幕界面上切换成上一首和下一首的弹出提示 **/
	public static final String PLAY_SUSPENDING = "play_suspending";
	/** 滑动切换歌 **/
	public static final String PLAY_SLIDE_CUT = "play_slide_cut";
	/** 滑动回到上一首 **/
	public static final String PLAY_SLIDE_BACK = "play_slide_back";
	/** 由暂停到播放开始 **/
	public static final String PLAY_PLAY = "play_play";
	/** 播放时暂停 **/
	public static final String PLAY_STOP = "play_stop";
	/** 进入播放详情 **/
	public static final String PLAY_DETAIL = "play_detail";
}
