/*
 * Carries a refresh_time; saveCache stores the raw JSON under cache_type_playlist_pbc, the key
 * that NPlaylistDetail extends with an id.
 */
package com.dorbedor.radio.models.model;

import com.dorbedor.radio.models.database.IMDBHelper;
import com.dorbedor.radio.models.inner.NCache;

public class PPlaylists extends NObject implements Cacheable {

    public long refresh_time;

    @Override
    public void saveCache(IMDBHelper helper, String content) {
        NCache.saveCache("cache_type_playlist_pbc", content, helper);
    }
}
