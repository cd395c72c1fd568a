/*
 * String event id constants for the first three banners on the find page.
 */
package com.dorbedor.radio.umengstatistics.ids;

public class BannerIds {
	/** 第一个banner **/
	public static final String FIND_BANNER_1 = "find_banner_1";
	/** 第二个banner **/
	public static final String FIND_BANNER_2 = "find_banner_2";
	/** 第三个banner **/
	public static final String FIND_BANNER_3 = "find_banner_3";
	
}
