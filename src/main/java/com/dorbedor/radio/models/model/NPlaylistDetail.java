/*
 * A playlist with its songs and share data; saveCache stores the raw response JSON under the
 * playlist_detail key of its id, plus a second copy under the public-broadcast key when
 * ModelFacade has a playlist store.
 */
package com.dorbedor.radio.models.model;

import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.database.IMDBHelper;
import com.dorbedor.radio.models.inner.NCache;

import java.util.List;

public class NPlaylistDetail extends NPlaylist implements Cacheable {

    public List<NMusic> music_list;
    public NShare share;

    /**
     * Kept under "playlist_detail" + id; the public-broadcast flavour also reads it under
     * "cache_type_playlist_pbc" + id.
     */
    @Override
    public void saveCache(IMDBHelper helper, String content) {
        // The id is appended with no separator: playlist 42 is stored as "playlist_detail42", and
        // under "cache_type_playlist_pbc42" for the second copy.
        NCache.saveCache("playlist_detail" + playlist_id, content, helper);
        if (ModelFacade.getPlaylistStore() != null) {
            NCache.saveCache("cache_type_playlist_pbc" + playlist_id, content, helper);
        }
    }
}
