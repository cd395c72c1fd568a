/*
 * Holds one page of replies plus totals, and can write itself into the NCache table. saveCache
 * stores only page one. It picks one of four fixed cache keys from page_type, so each message tab
 * keeps a single cached first page that is replaced on every save.
 */
package com.dorbedor.radio.models.model;

import com.dorbedor.radio.models.database.IMDBHelper;
import com.dorbedor.radio.models.inner.NCache;

import java.util.List;

/**
 * 某个回复的列表
 */
public class NCommentList extends NObjectList implements Cacheable {

    /**
     * Shared empty instance; its page_type is empty, so calling saveCache on it stores nothing.
     */
    public static final NCommentList EMPTY = new NCommentList();
    public static final String DISPLAY_TYPE = "message_display_type";

    /**
     * Display tab codes that sit beside the four cache keys below; saveCache picks its key from
     * the page_type string, not from these codes.
     */
    public static final int DISPLAY_SUBSCRIBE = 0;
    public static final int DISPLAY_RECEIVE = 1;
    public static final int DISPLAY_SEND = 2;
    public static final int DISPLAY_NOTICE = 3;

    public static final String CACHE_TYPE_SUBSCRIBE_1 = "subscribe_1";
    public static final String CACHE_TYPE_RECEIVE_1 = "receive_1";
    public static final String CACHE_TYPE_SEND_1 = "send_1";
    public static final String CACHE_TYPE_NOTICE_1 = "notice_1";

    /**
     * 评论的总条数
     */
    public final int total_comment_count;
    /**
     * 当前作品/表单的帖子id
     */
    public final int post_id;
    /**
     * 对当前作品/表单的评论内容列表
     */
    public final List<NComment> comment_list;
    /**
     * 收到的总数
     */
    public final int all_rec_count;
    /**
     * 发出的总数
     */
    public final int all_send_count;
    /**
     * 页面类型 收到 关注 发出 通知
     */
    public final String page_type;

    public NCommentList() {
        post_id = 0;
        total_comment_count = 0;
        comment_list = null;
        all_rec_count = 0;
        all_send_count = 0;
        page_type = "";
    }

    /**
     * page comes from NObjectList. Any page other than 1, or a page_type outside the four known
     * strings, stores nothing. Example: page 1 with page_type "send" replaces the row keyed
     * send_1.
     */
    @Override
    public void saveCache(IMDBHelper helper, String content) {
        if (page == 1) {
            if ("receive".equals(page_type)) {
                NCache.saveCache(CACHE_TYPE_RECEIVE_1, content, helper);
            } else if ("send".equals(page_type)) {
                NCache.saveCache(CACHE_TYPE_SEND_1, content, helper);
            } else if ("subscribe".equals(page_type)) {
                NCache.saveCache(CACHE_TYPE_SUBSCRIBE_1, content, helper);
            } else if ("notice".equals(page_type)) {
                NCache.saveCache(CACHE_TYPE_NOTICE_1, content, helper);
            }
        }
    }


    public boolean isCache = false;
}
