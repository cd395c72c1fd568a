package com.dorbedor.radio.umengstatistics.event;

/**
 * 设置界面的内部静态统计
 * 
 * **/
public class SettingEvent extends BaseEvent {

	/**
	 * Each toggle setting records opening and closing as separate ids, so every change is counted
	 * by direction.
	 */
	public static String[] eventId = { 
		"setting_myoffline",// 在设置界面跳转到"我的离线"界面,
		"setting_timeshutdown",// 在设置界面的"定时关闭"子界面进入"定时关闭"界面,
		"setting_support",// 支持我们
		"setting_feedback", // 用户反馈
		"setting_about_us", // 关于我们
		"setting_update",// 检查更新
		"setting_privacy",// 隐私设置
		"setting_logout",// 退出登录
		"setting_only_wifi_open",// 仅WIFI下载打开
		"setting_only_wifi_close",// 仅WIFI下载关闭
		"setting_flowrate_open", // 流量警告启用
		"setting_flowrate_close",// 流量警告禁用
		"setting_auto_cache",// 缓存网络歌曲打开
		"setting_auto_cache_close" // 缓存网络歌曲关闭

	};

	public static String[] keys = {};

	public SettingEvent(int eventIndex) {
		super(eventIndex);
	}

}
