/*
 * Four login-screen event ids with no keys; the static arrays hide BaseEvent's same-named ones.
 */
package com.dorbedor.radio.umengstatistics.event;

/** 用户登陆点击情况 **/
public class LoginEvent extends BaseEvent {

	public static String[] eventId = { "login_login", "login_getback", "login_qq", "login_weibo" };

	public static String[] keys = {};

	public LoginEvent(int eventIndex) {
		super(eventIndex);
	}

}
