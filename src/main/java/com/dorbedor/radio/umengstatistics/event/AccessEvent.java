/*
 * Names the three access event ids and the single page_name key; as static fields they hide
 * BaseEvent's arrays of the same names.
 */
package com.dorbedor.radio.umengstatistics.event;

/** 启动app并进入主页状态下计算 **/
public class AccessEvent extends BaseEvent {
	// 记录进入程序的事件
	public static String[] eventId = { "access_enter", "access_active_close", "access_auto_close" };
	// 自定义的常量组，用户自定义事件的KEY值
	public static String[] keys = { "page_name" };

	public AccessEvent(int eventIndex) {
		super(eventIndex);
	}
}
