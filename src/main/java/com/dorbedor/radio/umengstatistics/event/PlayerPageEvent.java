/*
 * Player-screen event ids with one key, radio_type, and a sparse label table value1s that a static
 * block fills. getRadioString maps a radio type to that key's label by shifting it up by one
 * before indexing, and reports any negative type as no radio chosen.
 */
package com.dorbedor.radio.umengstatistics.event;

/** 播放界面操作统计 **/
public class PlayerPageEvent extends BaseEvent {
	/** 播放界面事件总记录 */
	public static String[] eventId = {
	        "player_lyric",  //歌词
	        "player_lyric_close", //收起歌词
	        "player_lyric_request", //请求歌词
	        "player_up",//上一首
	        "player_down",//下一首
	        "player_musician",//进入音乐人页
	          "player_play",//点播放开始播音乐
	          "player_pause",//点暂停停止播音乐
	          "player_seekto",//拖动
	          "player_single_download",//单曲下载
	          "player_favo",//红心
	          "player_unfavo",//取消红心
	          "player_trash",//不听该歌曲
	          "player_retry",//重试
	          "player_setting",//设置
	          "player_trash_yes",//不听确认
            	"globe_player_enter",//进入播放界面
            	     "player_list",//拉出列表：播放列表,最近播放列表,精选歌单列表,FM列表
            	     "player_guide",//播放界面引导
            	     "player_moreoption",//拉出来进入更多选项
            	         "player_moreoption_cache",//更多选项缓存
            	         "player_moreoption_comment",//点进评论
            	         "player_moreoption_cancel",//点取消
		};
	/** 自定义的常量组，用户自定义事件的KEY值 */
	public static String[] keys = { "radio_type" };
	
	/** 1热门电台，2基因电台，3红心电台，4NOW电台，5FM电台，6ING电台，7精选歌单 **/
	static public String[] value1s;
	static  {
	    // Size 55 makes room for index 54; slot 0 and slots 8 through 50 are never filled and stay
	    // null.
	    value1s = new String[55];  
	    value1s[1] = "热门电台";
	    value1s[2] = "基因电台";
	    value1s[3] = "红心电台";
	    value1s[4] = "NOW电台";
	    value1s[5] = "FM电台";
	    value1s[6] = "ING电台";
	    value1s[7] = "精选歌单";
	    value1s[51] = "缓存电台";  
	    value1s[52] = "最近电台"; 
	    value1s[53] = "音乐人电台"; 
	    value1s[54] = "热门电台";
	}
	
	
    /**
     * 自定义列表类型获取字符串value1s
     *
     * @param radioType
     * @return
     */
    public static String getRadioString(int radioType) {
        if(radioType < 0 ) {
            return "未选择电台";
        }else {
            // The +1 shift means type 0 reads slot 1 (热门电台) and type 50 reads slot 51 (缓存电台);
            // types 7 to 49 land on unfilled slots and return null, and types of 54 or more pass
            // the array's end and throw ArrayIndexOutOfBoundsException.
            return value1s[radioType + 1];
        }
    }
	
	public PlayerPageEvent(int eventIndex) {
		super(eventIndex);
	}
}
