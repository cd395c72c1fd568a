/*
 * Tracks paging state for a list response: current page, items per page, total pages and total
 * items. It also keeps one earlier snapshot in preState. update() snapshots the current values
 * before copying new ones in, and the is* queries and onErrorRecall() compare the current values
 * against that snapshot. Until update has run, the snapshot is EMPTY.
 */
package com.dorbedor.radio.models.model;

public class NObjectList extends NObject {
    
    /**
     * Default page size; NSearch uses it both as its page_count and as the initial capacity of its
     * result lists.
     */
    public static final int EVERY_PAGE_COUNT = 20; 
    public static final NObjectList EMPTY;
    static {
        EMPTY = new NObjectList();
    }
    
    /**
     * Snapshot taken by update(). The clone constructor leaves the copy's own preState at EMPTY,
     * so only one step of history is kept.
     */
    private NObjectList preState = EMPTY;
    
    public int page;
    public int page_count;
    public int total_page;
    public int total_count;
    
    public NObjectList() {
        page = 0;
        page_count = 0;
        total_page = 0;
        total_count = 0;
    }

    public NObjectList(int page, int page_count, int total_page, int total_count) {
        this.page = page;
        this.page_count = page_count;
        this.total_page = total_page;
        this.total_count = total_count;
    }
    
    /**
     * CLONE
     */
    public NObjectList(NObjectList list) {
        this.page = list.page;
        this.page_count = list.page_count;
        this.total_page = list.total_page;
        this.total_count = list.total_count;
    }

    /**
     * Keeps the current state so it can be restored by {@link #onErrorRecall()}.
     */
    public void update(NObjectList list) {
        // Copy first, then overwrite, so preState holds the values from before this call.
        preState = new NObjectList(this);
        this.page = list.page;
        this.page_count = list.page_count;
        this.total_page = list.total_page;
        this.total_count = list.total_count;
    }
    
    /**
     * True exactly when both the previous and current total_count are zero, e.g. an empty first
     * load followed by another empty load.
     */
    public boolean isNoResult() {
        return (preState.total_count == 0 && preState.total_page == 0 && total_count == 0 && total_page == 0) 
                || (preState.total_count == 0 && total_count == 0);
    }
    
    /**
     * Example: page 2 with total_page 2 gives true, and a fresh 0/0 list also counts as at its
     * end.
     */
    public boolean isPageEnd() {
        return page >= total_page;
    }
    
    public boolean isRefreshInNext() {
        return page == 1;
    }
    
    /**
     * Page 0 after a snapshot whose page was above zero, for example 0 after 3, marks a reload
     * that came back without a page.
     */
    public boolean isRefreshInError() {
        return page == 0 && preState.page > 0;
    }
    
    /**
     * Restores the snapshot only in that case; otherwise the current values stay as they are.
     */
    public void onErrorRecall() {
        if(isRefreshInError()) {
            page = preState.page;
            page_count = preState.page_count;
            total_page = preState.total_page;
            total_count = preState.total_count;
        }
    }
}
