/*
 * Two constants naming the tracked-topics and tracked-people views.
 */
package com.dorbedor.radio.umengstatistics.ids;

public class TrackIds {
	/** 跟踪的话题 **/
	public static final String TRACK_MATTERS = "track_matters";
	/** 跟踪的人 **/
	public static final String TRACK_PEOPLE = "track_people";
}
