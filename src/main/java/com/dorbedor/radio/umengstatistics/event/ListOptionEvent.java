package com.dorbedor.radio.umengstatistics.event;

/** "我的"ListView 各种操作 **/
public class ListOptionEvent {
	/** 加载数据总次数及各种列表的加载数量 **/
	public static String[] eventId = { "list_load", "list_refresh" };

	/** 自定义的常量组，用户自定义事件的KEY值 **/
	public static String[] keys = { "list_type" };
	/**
	 * value1s : 0-我的-消息-收到的评论列表 1-我的-消息-发出的评论列表
	 * 2-我的-消息-订阅更新列表 3-我的-粉丝列表 4-我的-订阅列表 5-歌曲评论列表
	 * */
	public static String[] value1s = new String[] { "我的-消息-收到的评论列表", "我的-消息-发出的评论列表",
			"我的-消息-订阅更新列表", "我的-粉丝列表", "我的-订阅列表", "歌曲评论列表" };
}
