/*
 * Offline-list event ids with a list_type key; getValue1s turns a numeric list type into that
 * key's label and returns null for any code it does not know.
 */
package com.dorbedor.radio.umengstatistics.event;

public class MusicListEvent extends BaseEvent {
    public static String[] eventId = { 
	    "offline_playall",// 离线_全部播放
	    "offline_play",// 离线_单曲播放
	    "offline_manage",// 离线_管理
	    "offline_offline_manage_checkall",// 离线_管理_
						// 全部选择
	    "offline_offline_manage_uncheckall",// 离线_管理_全部不选
	    "offline_offline_manage_check", // 离线_管理_选择
	    "offline_offline_manage_delete",// 离线_管理_选择删除
	    "offline_favor_change",// 离线_红心／离线_取消
	    };

    public static String[] keys = { "list_type" };

    public MusicListEvent(int eventIndex) {
	super(eventIndex);
    }

    /**
     * 自定义列表类型获取字符串value1s
     * 
     * @param listType
     * @return
     */
    public  static String getValue1s(int listType) {
	    // Only codes 2, 50, 51 and 52 have labels, e.g. getValue1s(50) gives 我的离线_离线; every other
	    // value, negatives included, falls through to null, so callers must handle a missing
	    // label.
	    if (listType == 2) {
	    return "我的离线_红心";
	} else if (listType == 50) {
	    return "我的离线_离线";
	} else if (listType == 51) {
	    return "我的_最近播放";
	} else if (listType == 52) {
	    return "音乐人_全部作品";
	} else {
	    return null;
	}

    }
}
