/*
 * Holds the minimal topic fields (cover, date, title, id and type word) and converts the type word
 * to a radio code.
 */
package com.dorbedor.radio.models.model;

public class NTopicShortCut extends NObject {

    public final String big_cover;
    public final String date;
    public final String title;
    public final int topic_id;
    public final String type;

    public NTopicShortCut(String big_cover, String date, String title, int tid, String type) {

        this.big_cover = big_cover;
        this.date = date;
        this.title = title;
        this.topic_id = tid;
        this.type = type;
    }

    public NTopicShortCut() {
        big_cover = null;
        date = null;
        title = null;
        topic_id = 0;
        type = null;
    }

    /**
     * Matches the type case-insensitively, e.g. "FM" gives RadioFM (4). Any other word, including
     * a null type, throws IllegalArgumentException instead of returning a default.
     */
    public int typeStringToInt() {
        int radioType = 0;
        if (NTopic.CACHE_TYPE_FM.equalsIgnoreCase(type)) {
            radioType = NRadio.RadioFM;
        } else if (NTopic.CACHE_TYPE_NOW.equalsIgnoreCase(type)) {
            radioType = NRadio.RadioNOW;
        } else if (NTopic.CACHE_TYPE_ING.equalsIgnoreCase(type)) {
            radioType = NRadio.RadioING;
        } else {
        	 throw new IllegalArgumentException("error radio detail type");
        }
        return radioType;
    }
}
