/*
 * Event ids for the musician detail page, with two venue_ ids at the end of the array, and no
 * keys; as statics they hide BaseEvent's arrays, so read them through MusicianEvent.
 */
package com.dorbedor.radio.umengstatistics.event;

/** 音乐人 **/
public class MusicianEvent extends BaseEvent {
	/**音乐人详情页**/
	public static String[] eventId = { "musician_download_all", "musician_has_download_all", "musician_play_all",
			"musician_play", "musician_subscribe", "musician_unsubscribe", "musician_music_list_all", "musician_music_more",
			"musician_profile_more", "musician_photo_scroll", "musician_photo_origin" ,"venue_into_show",
			"venue_more_show"};

	public static String[] keys = {};

	public MusicianEvent(int eventIndex) {
		super(eventIndex);
	}

}
