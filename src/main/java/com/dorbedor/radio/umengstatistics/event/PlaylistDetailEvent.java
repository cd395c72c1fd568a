/*
 * Playlist detail event ids with a playlist_type key; value1s gives three playlist-type labels by
 * position. The class does not extend BaseEvent and has only static members.
 */
package com.dorbedor.radio.umengstatistics.event;

/** 歌单详情页 **/
public class PlaylistDetailEvent {

	public static String[] eventId = { "playlist_detail_share", 
		"playlist_detail_comment", 
		"playlist_detail_edit",
		"playlist_detail_download_all",
		"playlist_detail_play_all", 
		"playlist_detail_desc", 
		"playlist_detail_play",
		"playlist_detail_music_menu",
		"playlist_detail_favor", 
		"playlist_detail_unfavor" };

	/** 自定义的常量组，用户自定义事件的KEY值 */
    public static String[] keys = {"playlist_type"};
    
    /** 歌单类型 **/
    public static String[] value1s = {"精选歌单","我创建的歌单","我收藏的歌单"};
    
}
