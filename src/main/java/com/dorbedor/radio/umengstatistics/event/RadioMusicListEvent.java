/*
 * Event ids for the radio song list with three keys, whose labels sit in value1s, value2s and
 * value3s in the same order. getRadioListString and getRadioString turn list and radio type codes
 * into labels by indexing one slot higher.
 */
package com.dorbedor.radio.umengstatistics.event;

/** 歌曲列表变化  **/
public class RadioMusicListEvent extends BaseEvent {
	public static String[] eventId = { 
	    "musiclist_play",//歌单的播放
	    "musiclist_change_playmode", //切换播放模式类型
	    "musiclist_unfavo",//删除歌单歌曲
	    };

	public static String[] keys = {"list_type","play_mode_type","radio_type"};
	
	public static String[] value1s = new String[55];
	static {
	    // Runs after the new String[55] initializer because static initializers execute in source
	    // order; slots 0 to 2 and 8 to 50 stay null.
	    value1s[3] = "红心列表";
        value1s[4] = "NOW列表";
        value1s[5] = "FM列表";
        value1s[6] = "ING列表";
        value1s[7] = "歌单列表";
        value1s[51] ="缓存列表";
        value1s[52] =  "最近列表";
        value1s[53] =  "音乐人电台";
        value1s[54] =  "热门电台";
        }
	
	public static String[] value2s = { "列表循环", "单曲循环", "随机"};
	
    public static String[] value3s = new String[55]; 
    static {
        value3s[1] = "热门电台";
        value3s[2] = "基因电台";
        value3s[3] = "红心电台";
        value3s[4] = "NOW电台";
        value3s[5] = "FM电台";
        value3s[6] = "ING电台";
        value3s[7] = "精选歌单";
        value3s[51] = "缓存电台";  
        value3s[52] = "最近列表"; 
        value3s[53] = "音乐人电台"; 
        value3s[54] = "热门电台"; 
    }	
	
	 /**
     * 自定义列表类型获取字符串value3s
     *
     * @param radioType
     * @return
     */
    public static String getRadioString(int radioType) {
        if(radioType < 0 ) {
            return "未选择电台";
        }else {
            // Same shift and table layout as PlayerPageEvent.getRadioString, except that slot 52
            // reads 最近列表 here.
            return value3s[radioType + 1];
        }
    }
	
    /**
     * 自定义列表类型获取字符串value1s
     * @param listType
     * @return
     */
    public static String getRadioListString(int listType) {
        
        // Codes below 2 return 无列表; otherwise listType 2 reads slot 3 (红心列表) and 50 reads slot 51
        // (缓存列表), 7 to 49 hit unfilled slots and give null, and 54 or more throws
        // ArrayIndexOutOfBoundsException.
        if(listType < 2) {
             return "无列表";
        }else {
            return value1s[listType + 1];
        }
        
    }
	
	public RadioMusicListEvent(int eventIndex) {
		super(eventIndex);
	}

}
