/*
 * Paged list of topics that inherits paging from NObjectList. topic_list and topic_cover are
 * declared null, and page_type defaults to ing.
 */
package com.dorbedor.radio.models.model;

import java.util.List;

public class NTopicList extends NObjectList {

    public static final String PAGE_TYPE_ING = "ing";
    public static final String PAGE_TYPE_FM = "fm";
    public static final String PAGE_TYPE_NOW = "now";

    public final List<NTopic> topic_list = null;
    /** The newest topic's cover, sent with every page. */
    public final String topic_cover = null;

    public final String page_type;

    public NTopicList() {
        super();
        this.page_type = PAGE_TYPE_ING;
    }
}
