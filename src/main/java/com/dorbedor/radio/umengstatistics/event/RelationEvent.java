/*
 * Three static event ids for the following and fans views, with no keys.
 */
package com.dorbedor.radio.umengstatistics.event;

/** 关注和粉丝 **/
public class RelationEvent {

	public static String[] eventId = { "relation_into", "relation_relation_tab", "relation_fans" };

	public static String[] keys = {};

}
