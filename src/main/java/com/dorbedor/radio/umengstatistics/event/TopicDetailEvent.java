/*
 * Five topic-detail event ids, covering comment, send, cancel and like actions, with no keys; the
 * statics hide BaseEvent's.
 */
package com.dorbedor.radio.umengstatistics.event;

/** 话题详情界面点击各种操作 **/
public class TopicDetailEvent extends BaseEvent {

	public static String[] eventId = { "topic_detail_comment", "topic_detail_send", "topic_detail_cancel_comment",
			"topic_detail_like" ,"topic_into_detail"};

	public static String[] keys = {};

	public TopicDetailEvent(int eventIndex) {
		super(eventIndex);
	}

}
