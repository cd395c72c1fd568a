/*
 * A page of users with a page_type; saveCache keeps only the first page, under fans_list_1 for
 * "fans" and follow_list_1 for "subscribe", so other pages or types write nothing.
 */
package com.dorbedor.radio.models.model;

import com.dorbedor.radio.models.database.IMDBHelper;
import com.dorbedor.radio.models.inner.NCache;

import java.util.List;

public class NUserList extends NObjectList implements Cacheable {

    public static final NUserList EMPTY = new NUserList();

    public List<NUser> author_list;
    public boolean isCache = false;

    /**
     * fans or subscribe.
     */
    public String page_type;

    /**
     * The first page of fans and of followed users is kept.
     */
    @Override
    public void saveCache(IMDBHelper helper, String content) {
        // page_type is compared exactly as written, so "Fans" or null matches neither branch.
        if (page == 1 && "fans".equals(page_type)) {
            NCache.saveCache("fans_list_1", content, helper);
        } else if (page == 1 && "subscribe".equals(page_type)) {
            NCache.saveCache("follow_list_1", content, helper);
        }
    }
}
