/*
 * Constants naming the recommended and my-tracked people lists as event ids.
 */
package com.dorbedor.radio.umengstatistics.ids;

public class TrackPeopleIds {
	/** 推荐跟踪的人 **/
	public static final String TRACK_PEOPLE_RECOMMEND = "track_people_recomend";
	/** 我跟踪的人 **/
	public static final String TRACK_PEOPLE_MY_TRACK = "track_people_my_track";
}
