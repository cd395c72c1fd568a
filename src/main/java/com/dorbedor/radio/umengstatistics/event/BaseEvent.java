/*
 * Base type whose empty static arrays are hidden, not overridden, by subclasses; an instance only
 * keeps the index passed to its constructor.
 */
package com.dorbedor.radio.umengstatistics.event;

/** 基类 **/
public class BaseEvent {
	// 自定义的常量组，事件ID
	public static String[] eventId = new String[0];
	// 自定义的常量组，用户自定义事件的KEY值
	public static String[] keys = new String[0];

	protected int eventIndex;

	public BaseEvent(int eventIndex) {
		this.eventIndex = eventIndex;
	}

}
