/*
 * Lyrics event ids plus one key, lyric_share_type, paired with value1s, which holds three
 * share-style labels by position. Reordering value1s changes which label a given position reports.
 */
package com.dorbedor.radio.umengstatistics.event;

public class LyricsEvent extends BaseEvent {
	public static String[] eventId = { "lyrics_check", 
		"lyrics_single_pic", 
		"lyrics_unsingle_pic", 
		"lyrics_single_sentence", 
		"lyrics_multi_sentence",
		"lyrics_only_text", 
		"lyrics_error_text_error",
		"lyrics_error_roll",
		"lyrics_error_pure",
		"lyrics_error_not_pure",
		"lyrics_error_roll_async"};
	
    public static String[] keys = { "lyric_share_type" };
    
    public static String[] value1s = {"单句分享", "图文混排", "纯文字"};
	
	public LyricsEvent(int eventIndex) {
		super(eventIndex);
	}
}
