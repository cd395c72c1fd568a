package com.dorbedor.radio.umengstatistics.event;

/**
 * 我的消息界面改变各种Tab跳变统计
 * 而且要统计各种点击情况
 * **/
public class MyMessageEvent extends BaseEvent {

	//MyMessagefragment 回复订阅消息中各种情况

	public static String[] eventId = { 
		"my_message_play", //点击播放按钮
		"my_message_delete",//list长按事件
		"my_message_delete_confirm",//消息删除确认
		"my_message_moreoption",//list长按之后选择更多选项
		"my_message_moreoption_reply",//我的消息更多选项单击回复
		"my_message_moreoption_like",//我的消息更多选项喜欢
		"my_message_moreoption_unlike",//我的消息更多选项取消喜欢
		"my_message_subscribe_tab",//点击订阅
		"my_message_receive_tab",//点击收到的消息tab
		"my_message_send_tab",//点击发出的消息Tab
		"my_message_playlist_favor",//(有关歌单)歌单收藏
		"my_message_playlist_comment",//歌单评论
		"my_message_playlist_reply",//歌单回复
		"my_message_into_show",//进入演出详情页面
		"my_message_show_favor",//演出收藏
		"my_message_show_unfavor",//演出取消收藏
	};
	
	 /** 自定义的常量组，用户自定义事件的KEY值 */
    public static String[] keys = { "message_type" };
    
    /** 我的消息的4种类型 */
    public static String[] value1s = {"订阅", "收到的消息", "发出的消息", "通知"};
    
	/**
	 * The four message_type values in value1s are indexed 0 subscribe, 1 received, 2 sent and 3
	 * notice.
	 */
	public MyMessageEvent(int eventIndex) {
		super(eventIndex);
	}

}
