/*
 * Event id constants for the personal page: profile and message views, sign-in, the offline,
 * heart, recent, pick and show lists, account and settings. As compile-time constants they are
 * inlined into callers, so editing a value requires rebuilding those callers. The class is final
 * and holds no instance state.
 */
package com.dorbedor.radio.umengstatistics.ids;

public final class MineIds {
	/** 查看我的权力 **/
	public static final String MINE_POWER = "mine_power";
	/** 查看我的关注跟踪 **/
	public static final String MINE_FOLLOW = "mine_follow";
	/** 查看我的个人资料 **/
	public static final String MINE_PROFILE = "mine_profile";
	/** 查看我的形象 **/
	public static final String MINE_PIC = "mine_pic";
	/** 查看我的搜索 **/
	public static final String MINE_SEARCH = "mine_search";
	/** 查看我的消息 **/
	public static final String MINE_MESSAGE = "mine_message";
	public static final String MINE_INDEX = "mine_index";
	/**完成今天的签到**/
	public static final String MINE_SIGNIN = "mine_signin";
	/**查看我的本地/离线**/
	public static final String MINE_DOWNLOAD = "mine_download";
	/**查看我的红心**/
	public static final String MINE_HEART = "mine_heart";
	/**查看我的最近播放**/
	public static final String MINE_RECENT = "mine_recent";
	/**查看我的精选歌单**/
	public static final String MINE_PICK = "mine_pick";
	/**查看我的演出**/
	public static final String MINE_SHOW = "mine_show";
	/**查看账号**/
	public static final String MINE_ACCOUNT = "mine_account";
	/**查看设置**/
	public static final String MINE_SETTING = "mine_setting";
	/**设置中退出**/
	public static final String MINE_SETTING_EXIT = "mine_setting_exit";
}
