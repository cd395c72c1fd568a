/*
 * Two event ids for actions on the splash web view, with an empty key list.
 */
package com.dorbedor.radio.umengstatistics.event;

/** 通用webview界面用户操作统计 **/
public class WebViewEvent extends BaseEvent {

	public static String[] eventId = { "webview_splash_detail", "webview_splash_pass" };

	public static String[] keys = {};

	public WebViewEvent(int eventIndex) {
		super(eventIndex);
	}

}
