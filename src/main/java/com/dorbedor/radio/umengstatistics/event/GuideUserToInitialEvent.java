/*
 * Static event ids for the new-user setup flow, with an empty key list; unlike many siblings it
 * does not extend BaseEvent and stores no event index.
 */
package com.dorbedor.radio.umengstatistics.event;

/** 引导新用户初始化界面 **/
public class GuideUserToInitialEvent {

	public static String[] eventId = { "user_init_join", "user_init_choose_musician",
			"user_init_choose_fan", "user_init_back", "user_init_musician_more",
			"user_init_musician_login", "user_init_musicain_into", "user_init_fin_back",
			"user_init_fin_into", "user_init_musician_more_back" };

	public static String[] keys = {};

}
