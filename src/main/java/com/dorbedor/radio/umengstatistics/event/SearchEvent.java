/*
 * Search screen event ids, nine entries, most of them for music and musician results, with no
 * keys; the statics hide BaseEvent's same-named arrays.
 */
package com.dorbedor.radio.umengstatistics.event;

/** 搜索 **/
public class SearchEvent extends BaseEvent {

	public static String[] eventId = { "search_delete", 
		"search_search",
		"search_music",
		"search_click_music",
		"search_loading_music", 
		"search_musician", 
		"search_click_musician",
		"search_loading_musician",
		"search_tellus"
	};

	public static String[] keys = {};

	public SearchEvent(int eventIndex) {
		super(eventIndex);
	}

}
