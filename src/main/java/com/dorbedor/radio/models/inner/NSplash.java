/*
 * Splash response bean: a zip url and a script url each with a timestamp, the hashes of several
 * lists, banner review state, the musician genre map and default_words_md5.
 */
package com.dorbedor.radio.models.inner;

import com.dorbedor.radio.models.model.NObject;

import java.util.Map;

public class NSplash extends NObject {

    public String zip_url;
    public long zip_timestamp;
    public String baike_js_url;
    public long baike_js_timestamp;
    public String tag_list_hash;
    public String genre_list_hash;
    public String hot_words_hash;
    public long banner_review_latest_timestamp;
    public boolean banner_remind;
    public String carousel_list_hash;
    public String musician_genre_list_hash;
    public Map<Integer, String> musician_genre_list;
    public String default_words_md5;
}
