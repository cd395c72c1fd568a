/*
 * Holds a full topic on top of the shortcut fields it inherits: its music or music list, text
 * content, images, scores, neighbouring topic ids, share data and comments. saveCache stores the
 * raw response under a cache type picked from which content is present. getShotCut reduces the
 * topic back to its shortcut fields.
 */
package com.dorbedor.radio.models.model;

import com.dorbedor.radio.models.database.IMDBHelper;
import com.dorbedor.radio.models.inner.NCache;

import java.util.Collections;
import java.util.List;

public class NTopic extends NTopicShortCut implements Cacheable {

    public final int play_count;
    public final String content;
    public final NMusician musician = null;

    public final NMusic music;
    public final List<NMusic> music_list;

    public final String[] score_list;
    public final String[] rank_delta_list;
    public final boolean is_last;

    public final String content_url;
    /** Pictures shown above and below the topic text; empty when the server sends none. */
    public final String[] up_image_list;
    public final String[] down_image_list;

    public final int pre_tid;
    public final int next_tid;
    public final NShare share;

    public int total_comment_count;
    public final List<NComment> comment_list;

    public final String artist;

    /**
     * typeStringToInt in NTopicShortCut maps these type words back to radio codes.
     */
    public static final String CACHE_TYPE_FM = "fm";
    public static final String CACHE_TYPE_ING = "ing";
    public static final String CACHE_TYPE_NOW = "now";

    public NTopic() {
        play_count = 0;
        content = null;
        content_url = null;
        up_image_list = new String[0];
        down_image_list = new String[0];
        share = null;
        is_last = false;
        music = null;
        music_list = Collections.<NMusic> emptyList();
        score_list = null;
        rank_delta_list = null;
        pre_tid = 0;
        next_tid = 0;
        total_comment_count = 0;
        comment_list = null;
        artist = null;
    }

    /**
     * Runs only when is_last is set, and the first matching branch wins. A music with non-zero mid
     * uses fm; otherwise a musician whose author has a non-zero uid uses now; otherwise a
     * non-empty music_list uses ing; if none match, nothing is written. The content parameter
     * shadows the field, so the caller's string is what gets stored.
     */
    @Override
    public void saveCache(IMDBHelper h, String content) {
        if (this.is_last) {
            if (this.music != null && this.music.mid != 0) {
                NCache.saveCache(CACHE_TYPE_FM, content, h);
                return;
            } else if (this.musician != null && this.musician.author != null
                    && this.musician.author.uid != 0) {
                NCache.saveCache(CACHE_TYPE_NOW, content, h);
                return;
            } else if (this.music_list != null && this.music_list.size() != 0) {
                NCache.saveCache(CACHE_TYPE_ING, content, h);
                return;
            }
        }

    }

    /**
     * Copies cover, date, title, id and type into a new shortcut; all other topic data is left
     * behind.
     */
    public NTopicShortCut getShotCut() {
        return new NTopicShortCut(big_cover, date, title, topic_id, type);
    }

}
