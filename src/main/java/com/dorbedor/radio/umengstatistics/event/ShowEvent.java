/*
 * Event ids for show listings and show detail pages, with one key, entrance. value1s lists three
 * entrance labels by position, naming the list, venue and personal pages from which a show screen
 * can be reached. The class has only static members and does not extend BaseEvent, so it stores no
 * event index.
 */
package com.dorbedor.radio.umengstatistics.event;

/**
 * 演出
 * **/
public class ShowEvent {


    public static String[] eventId = { 
            "show_list_city",// 演出列表城市
            "show_list_city_relocate",// 重新定位
            "show_list_city_change",
            "show_detail_venue_detail", //下面详情点进去看场地详情
            "show_detail_favor",//详情页收藏
            "show_detail_unfavor",
            "show_detail_map",//详情页看地图
            "show_detail_buy",//详情页购票 
            "show_detail_artist",//详情页看艺人
            "show_detail_desciption",//详情页看描述
            "show_detail_publisher",//详情页看发布者
            "show_detail_map_navi",//详情页导航
            "show_list_empty_watch",//未能定位进入该界面 
            "show_list_into_detail",//进入演出详情页统计
            "show_list_refresh",//刷新
            "show_list_load_more",//加载更多
    };
	    
    public static String[] keys = {"entrance" };

    public static String[] value1s = {"近期演出","场地主页 - 更多演出","我的 - 我的演出"};
    
   
}
