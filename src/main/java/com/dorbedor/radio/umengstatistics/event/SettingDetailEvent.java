/*
 * Seven event ids for settings sub-screens such as the about-us links, sending feedback, timed
 * shutdown and updating, with no keys; the static arrays hide those in BaseEvent.
 */
package com.dorbedor.radio.umengstatistics.event;

/**
 * 设置详情界面的统计
 * 
 * **/
public class SettingDetailEvent extends BaseEvent {

	public static String[] eventId = { 
		"aboutus_handle",// "关于我们"界面，跳转到各界面信息
		"aboutus_handle_dorbedor",// "关于我们"页面：跳转到官网首页
		"aboutus_handle_weibo",// "关于我们"页面：跳转到微博页面
		"aboutus_handle_business", // "关于我们"页面：商务合作
		"feedback_send",// 点击"发送"按钮

		"timeshutdown_set", // "定时关闭"界面，点击第一层"确定"按钮
		"setting_update_immediately"
		// 点击"立即更新"
	};

	public static String[] keys = {};

	public SettingDetailEvent(int eventIndex) {
		super(eventIndex);
	}

}
