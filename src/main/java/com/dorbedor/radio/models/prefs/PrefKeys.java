/*
 * Central list of preference key strings. The values are the identifiers actually stored, so
 * changing one leaves data saved under the old value unreachable through the constant.
 */
package com.dorbedor.radio.models.prefs;

public class PrefKeys {
    public static final String LOCATION_INFO = "location_info";
    public static final String LOCATION_INFO_AUTO = "location_info_auto";
    /**
     * FeatureFlags stores the app version code here and reads -1 as no stored value. When it finds
     * an upgrade, it also writes false to IS_SHOW_INITIAL_GUIDE.
     */
    public static final String CURRENT_VERSION_CODE = "current_version_code";
    public static final String CONNECT_ONLY_BY_WIFI = "connect_only_by_wifi";
    public static final String DEBUG_API_URL = "debug_api_url";
    public static final String DEBUG_API_VERSION = "debug_api_version";
    public static final String PUSER_INFO = "puser_info";
    public static final String TYPE_FROM_OUTSIDE = "typeFromOutside";

    public static final String PERIOD_PLAY_LIST_IDS = "period_play_list_ids";
    /**
     * These two are the same literals that HardwareSettings reads and writes directly, so this
     * file and that class must stay in step.
     */
    public static final String OPEN_SCREEN_LOCK_PLAY = "open_screen_lock_play";
    public static final String WIRE_CONTROL = "wire_control";

    public static final String TIME_SHUT_DOWN = "time_shut_down";


    public static final String IS_FIRST_ENTER_FMPLAYER_PAGE = "is_first_enter_fmplayer_page";
    public static final String FIRST_FLOW_OPERATOR_ON_MOBILE_NET = "first_flow_operator_on_mobile_net";

    /**
     * 新手引导
     */
    public static final String IS_SHOW_INITIAL_GUIDE = "is_show_initial_guide";


    public static final String PUBLIC_BC_REFRESH_TIME = "public_bc_refresh_time";
    public static final String PUBLIC_BC_EXECUTE_DOWNLOAD_IDS = "public_bc_execute_download_ids";

    //来自外部的参数
    public static final String MID_FROM_OUTSIDE = "midFromOutside";
    /**
     * These keys and TYPE_FROM_OUTSIDE use camelCase values, unlike the snake_case keys elsewhere;
     * what is stored is the value, not the constant name.
     */
    public static final String UID_FROM_OUTSIDE = "uidFromOutside";
    public static final String TID_FROM_OUTSIDE = "tidFromOutside";


    //周推
    public static final String RECOMMAND_TIP_CLOSE_RECORD = "recommand_tip_close_record"; // 记录此次周推不再提示

    /**
     * 计算存储空间
     */
    public static final String TOTAL_SPACE_USAGE = "total_space_usage";

    /**
     * 开始页
     */
    //开始页的重新刷新时间
    public static final String SPLASH_H5_REFRESH_TIME = "splash_h5_refresh_time";
    public static final String SPLASH_BAI_KE_JS_REFRESH_TIME = "splash_bai_ke_js_refresh_time";
    //开始页的跟新hash
    public static final String SPLASH_TAG_LIST_HASH = "splash_tag_list_hash";
    public static final String SPLASH_GENRE_LIST_HASH = "splash_genre_list_hash";
    public static final String SPLASH_HOT_WORDS_HASH = "splash_hot_words_hash";//热词
    public static final String SPLASH_CAROUSEL_HASH = "splash_carousel_hash";//轮播
    public static final String SPLASH_MUSICIAN_GENRE_LIST_HASH = "splash_musician_genre_list_hash";//音乐人分类
    public static final String SPLASH_BANNER_REFRESH_TIME = "splash_banner_refresh_time";//轮播的刷新时间
    public static final String SPLASH_IS_REMIND_BANNER_UPDATE = "splash_is_remind_banner_update";//是否轮播更新
    //轮播的数据
    public static final String SPLASH_CAROUSEL_LIST = "splash_carousel_list";//轮播的列表数据
    
    // 缓存音乐人分类列表数据
    public static final String SPLASH_MUSICIAN_GENRE_LIST = "splash_musician_genre_list";

    //开屏页拿到的搜索默认关键词数据
    public static final String SPLASH_SEARCH_DEFAULT_WORDS = "splash_search_default_words";
    //开屏页的默认搜索词的object
    public static final String SPLASH_SEARCH_DEFAULT_WORDS_OBJ = "splash_search_default_words_obj";

    public static final String SPLASH_TV_PIC_HASH = "splash_tv_pic_hash";


    /**
     * 一级页面
     */

    public static final  String FIND_PAGE_SHOW_TIP_DNA = "find_page_show_tip_dna";
    public static final  String FIND_PAGE_SHOW_TIP_NOW = "find_page_show_tip_now";//此刻
    public static final String FIND_PAGE_SHOW_TIP_NEW = "find_page_show_tip_new";
    public static final String FIND_PAGE_SHOW_TIP_PICK = "find_page_show_tip_pick";//精选
    public static final String FIND_PAGE_SHOW_TIP_FM = "find_page_show_tip_fm";//fm
    public static final String FIND_PAGE_SHOW_TIP_ING = "find_page_show_tip_ing";
    public static final String FIND_PAGE_SHOW_TIP_SHOW = "find_page_show_tip_show";
}
