/*
 * Lists fifteen event ids for choosing a radio or an entry point, with an empty key list. These
 * static arrays hide BaseEvent's same-named ones, so read them through ChooseRadioEvent.
 */
package com.dorbedor.radio.umengstatistics.event;

/** 选择不同的电台，再分析点击电台后主页都发生了哪些事情 **/
public class ChooseRadioEvent extends BaseEvent {
	public static String[] eventId = { "choose_hot", "choose_gene", "choose_favo",
			"choose_now", "choose_fm", "choose_ing", "choose_pick", "choose_mygene", "choose_login",
			"choose_setting", "choose_search", "choose_my_playlist", "choose_playlist", "choose_show",
			"choose_my_show" };

	public static String[] keys = {};

	public ChooseRadioEvent(int eventIndex) {
		super(eventIndex);
	}

}
