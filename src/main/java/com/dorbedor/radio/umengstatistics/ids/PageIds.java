/*
 * Page id constants for the home, track and personal pages.
 */
package com.dorbedor.radio.umengstatistics.ids;

public class PageIds {
	/** 首页页面 **/
	public static final String HOME_PAGE = "home_page";
	/** 跟踪页页面 **/
	public static final String TRACK_PAGE = "track_page";
	/** 我的页面 **/
	public static final String MINE_PAGE = "mine_page";
}
