/*
 * Event id constants for the recommended-musician tracking page: finding more, closing it, playing
 * and hearting songs, commenting, viewing and favoriting shows and playlists, and opening a
 * musician page. As static final String literals they are inlined into calling classes at compile
 * time, so changing a value needs those classes recompiled.
 */
package com.dorbedor.radio.umengstatistics.ids;

public class TrackingIds {
	/** 更多跟踪音乐人界面 **/
	public static final String TRACKING_FIND_MORE = "tracking_find_more";
	/** 关闭推荐跟踪音乐人页面 **/
	public static final String TRACKING_CLOSE_FIND = "tracking_close_find";
	/** 播放推荐跟踪音乐人歌曲 **/
	public static final String TRACKING_PLAY = "tracking_play";
	/** 红心推荐跟踪音乐人歌曲 **/
	public static final String TRACKING_FAVOR_MUSIC = "tracking_favor_music";
	/** 推荐跟踪音乐人歌曲评论 **/
	public static final String TRACKING_MUSIC_COMMENT = "tracking_music_comment";
	/** 查看推荐跟踪音乐人的演出 **/
	public static final String TRACKING_SHOW = "tracking_show";
	/** 收藏推荐跟踪音乐人的演出 **/
	public static final String TRACKING_FAVOR_SHOW = "tracking_favor_show";
	/** 查看推荐跟踪歌单列表 **/
	public static final String TRACKING_PLAYLIST = "tracking_playlist";
	/** 收藏推荐跟踪音乐人歌单 **/
	public static final String TRACKING_FAVOR_PLAYLIST = "tracking_favor_playlist";
	/** 推荐跟踪音乐人歌单评论 **/
	public static final String TRACKING_PLAYLIST_COMMENT = "tracking_playlist_comment";
	/** 从推荐跟踪人进入其音乐人页 **/
	public static final String TRACKING_MUSICIAN = "tracking_musician";
}
