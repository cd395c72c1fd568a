/*
 * A page of playlists with a total count and page_type; saveCache keeps only the first page, keyed
 * by page_type.
 */
package com.dorbedor.radio.models.model;

import com.dorbedor.radio.models.database.IMDBHelper;
import com.dorbedor.radio.models.inner.NCache;

import java.util.List;

public class NPlaylistList extends NObjectList implements Cacheable {

    public List<NPlaylist> playlist_list;
    public int total_playlist_count;
    public String page_type;

    /**
     * The first page is kept under "recommend_1", "my_created_1" or "my_favour_1".
     */
    @Override
    public void saveCache(IMDBHelper helper, String content) {
        // Later pages and pages with a null or empty page_type write nothing; page 1 of
        // "recommend" is saved as "recommend_1", and page 2 is not saved at all.
        if (page == 1 && page_type != null && !page_type.isEmpty()) {
            NCache.saveCache(page_type + "_" + page, content, helper);
        }
    }
}
