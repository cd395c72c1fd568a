/*
 * Message list response: a status, an sid, a display type and a nested NMessageList that holds the
 * page of NMessage rows with paging and count fields. The constructors that take a list wrap
 * messages already in hand as a single page.
 */
package com.dorbedor.radio.models.model;

import java.util.List;

/**
 *
 * 信件列表
 */
@SuppressWarnings("unused")
public class NMessageListResponse extends NObject {
    /**
     * Values for type. The no-argument constructor starts type at -1, which is none of them.
     */
    public static final int DISPLAY_RECEIVE = 1;
    public static final int DISPLAY_SEND = 2;
    public static final int DISPLAY_SUBSCRIBE = 0;
    public final int status;
    public final NMessageList comment_list_detail;
    public final String sid;
    public int type;

    public class NMessageList extends NObject {
        public final List<NMessage> comment_list;
        public final int total_comment_count;
        public final int page_count;
        public final int page;
        public final int total_page;
        public final int all_rec_count;
        public final int all_send_count;

        public NMessageList() {
            comment_list = null;
            total_comment_count = 0;
            page_count = 0;
            page = 0;
            total_page = 0;
            all_rec_count = 0;
            all_send_count = 0;
        }

        /**
         * Always reports one page numbered 1, with page_count 50 and total_comment_count 1,
         * whatever the list size. The long counts are narrowed to int, so values above
         * Integer.MAX_VALUE wrap around.
         */
        public NMessageList(List<NMessage> comment_list, long all_rec_count, long all_send_count) {
            this.comment_list = comment_list;
            total_comment_count = 1;
            page_count = 50;
            page = 1;
            total_page = 1;
            this.all_rec_count = (int) all_rec_count;
            this.all_send_count = (int) all_send_count;
        }

    }

    public NMessageListResponse() {
        status = 0;
        comment_list_detail = null;
        sid = null;
        type = -1;
    }

    /**
     * type is not assigned here, so it keeps the Java default 0, which equals DISPLAY_SUBSCRIBE.
     */
    public NMessageListResponse(List<NMessage> comment_list, long all_rec_count, long all_send_count) {
        status = 0;
        comment_list_detail = new NMessageList(comment_list, all_rec_count, all_send_count);
        sid = null;
    }

}
