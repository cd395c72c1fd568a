/*
 * Four event ids for the music comment screen, with a separate id for confirming a delete, and no
 * keys; the statics hide BaseEvent's.
 */
package com.dorbedor.radio.umengstatistics.event;

/** 音乐评论界面 **/
public class MusicCommentEvent extends BaseEvent {

	public static String[] eventId = { "music_comment_comment", "music_comment_delete",
			"music_comment_delete_confirm", "music_comment_reply" };

	public static String[] keys = {};

	public MusicCommentEvent(int eventIndex) {
		super(eventIndex);
	}

}
