/*
 * Describes a playlist with its owner, cover, name, tag list and counts. Equality and hashing use
 * playlist_id alone, so two instances with the same id match in sets and maps even if their other
 * fields differ. is_favoured and action_type are the only fields that can change after
 * construction.
 */
package com.dorbedor.radio.models.model;

import java.util.Collections;
import java.util.List;

public class NPlaylist extends NObject {
    /**
     * Shared placeholder with id 0, a null user, zero counts and an immutable empty tag list.
     */
    public static NPlaylist TEMP_EMPTY;
    
    static {
        TEMP_EMPTY = new NPlaylist(0, "", null, "暂无", "", 0, false, 0, Collections.<NTag> emptyList());
    }
    
    public final int playlist_id;
    public final String cover;
    public final NUser user;
    public final String name;
    public final String genre_text;
    public final int music_count;
    public boolean is_favoured;
    public final int total_comment_count;
    public final List<NTag> tag_list;
    
    public final String desc;

    public int action_type;

    public NPlaylist() {
        playlist_id = 0;
        cover = null;
        user = null;
        name = null;
        genre_text = null;
        desc = null;
        music_count = 0;
        is_favoured = false;
        total_comment_count = 0;
        tag_list = null;
    }

    /**
     * desc is always null when an instance is built through this constructor.
     */
    public NPlaylist(int playlist_id, String cover, NUser user, String name, String genre_text, int music_count,
            boolean is_favoured, int total_comment_count, List<NTag> tag_list) {
        this.playlist_id = playlist_id;
        this.cover = cover;
        this.user = user;
        this.name = name;
        this.genre_text = genre_text;
        this.music_count = music_count;
        this.is_favoured = is_favoured;
        this.total_comment_count = total_comment_count;
        this.tag_list = tag_list;
        this.desc = null;
    }

    /**
     * Returns the display name, which is null for a default-constructed instance.
     */
    @Override
    public String toString() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        NPlaylist playlist = (NPlaylist) o;
        if (playlist_id != playlist.playlist_id) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return playlist_id;
    }
}
