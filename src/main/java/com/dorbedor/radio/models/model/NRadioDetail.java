/*
 * Immutable detail record for one topic: status and sid, musician, play count, cover, text content
 * and share data, a title and date, the main NMusic plus a music list, score and rank-delta string
 * arrays, and pre_tid and next_tid.
 */
package com.dorbedor.radio.models.model;

import java.util.List;

public class NRadioDetail extends NObject {

    public final int status;
    public final String sid;
    public final NMusician musician;
    public final int play_count;
    public final String big_cover;
    public final String content;
    public final String content_url;
    public final NShare share;
    public final String date;
    public final String title;
    public final boolean is_last;
    public final int topic_id;
    public final NMusic music;
    public final List<NMusic> music_list;
    public final String[] score_list;
    public final String[] rank_delta_list;
    public final int pre_tid;
    public final int next_tid;

    /**
     * Sets every field to null, zero or false, so an instance built directly carries no content,
     * and ordinary code cannot fill the final fields afterwards.
     */
    public NRadioDetail() {
        status = 0;
        sid = null;
        musician = null;
        play_count = 0;
        big_cover = null;
        content = null;
        content_url = null;
        share = null;
        date = null;
        title = null;
        is_last = false;
        topic_id = 0;
        music = null;
        music_list = null;
        score_list = null;
        rank_delta_list = null;
        pre_tid = 0;
        next_tid = 0;
    }

}
