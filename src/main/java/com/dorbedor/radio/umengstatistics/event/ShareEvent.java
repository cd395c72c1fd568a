/*
 * Share event ids, one per share target, plus a share_type key whose nine content-type labels sit
 * in value1s by position. The event id names the target, and value1s labels what was shared.
 */
package com.dorbedor.radio.umengstatistics.event;

public class ShareEvent extends BaseEvent {

	public static String[] eventId = { 
	        "share_sinaweibo", //新浪微博
	        "share_weixincycle",//微信的朋友圈
	        "share_weixinfriend",
	        "share_qq",
	        "share_qzone", 
	        "share_tencentweibo",
	        "share_renren",
	        "share_douban",
	        "share_msg" };
	
	
	public static String[] keys = { "share_type"};
	
	
    //分享类型
    public static String[] value1s = {"音乐", "音乐人", "基因", "话题详情", "歌词", "电台详情", "h5", "歌单", "演出"};
	
	public ShareEvent(int eventIndex) {
		super(eventIndex);
	}

}
