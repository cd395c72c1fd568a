/*
 * Event object posted on the EventBus between screens: an integer eventType taken from the
 * constants below, plus an optional Music for events about a track. Subscribers such as ChooseFM
 * switch on eventType, so every constant needs a distinct value. Each group has its own numeric
 * range, and none of the current values collide.
 */
package com.dorbedor.radio.events;

import com.dorbedor.radio.entitys.Music;

public class BaseEvent {

    /**
     * Each list request comes in a pair, with the THEN_PLAY variant one above the plain request
     * (6000/6001, 6002/6003, 6004/6005).
     */
    public static final int REQUEST_GENE_LIST_MUSIC=6000;
    public static final int REQUEST_GENE_LIST_MUSIC_THEN_PLAY=6001;
    public static final int REQUEST_FAVOR_LIST_MUSIC=6002;
    public static final int REQUEST_FAVOR_LIST_MUSIC_THEN_PLAY=6003;
    public static final int REQUEST_HOT_LIST_MUSIC=6004;
    public static final int REQUEST_HOT_LIST_MUSIC_THEN_PLAY=6005;

    public static final int LIKE_MUSIC=7001;
    public static final int DISLIKE_MUSIC=7002;
    public static final int UNLIKE_MUSIC_FAVOR_LIST=7000;

    public static final int LOGIN_DONE = 8000;
    public static final int LOGOUT_DOING = 8001;
    public static final int LOGOUT_DONE = 8002;

    public static final int GENE_CHAGE = 9000;
    public static final int GENE_PLAY = 9001;


    public static final int REALITY_PLAY = 10000;

    /**
     * Activity codes pair an add in the 1000s with a remove in the 3000s on the same last digits,
     * e.g. LOGIN is 1003 and 3003.
     */
    public static final int ADD_ACTIVITY_SETTING = 1001;
    public static final int ADD_ACTIVITY_GENE = 1002;
    public static final int ADD_ACTIVITY_LOGIN = 1003;

    public static final int REMOVE_ACTIVITY_SETTING = 3001;
    public static final int REMOVE_ACTIVITY_LOGIN = 3003;

    /**
     * Add-fragment codes are 2000 plus a slot, and the matching remove codes are 4000 plus the
     * same slot, e.g. ABOUT_US is 2008 and 4008; not every add has a remove and not every remove
     * has an add.
     */
    public static final int ADD_FRAGMENT_CHOOSE_FM = 2001;
    public static final int ADD_FRAGMENT_FAV_RADIO_MUSICLIST = 2002;
    public static final int ADD_FRAGMENT_SET_GENE = 2003;
    public static final int ADD_FRAGMENT_SHARE = 2004;
    public static final int ADD_FRAGMENT_CLEAR_CACHE = 2005;
    public static final int ADD_FRAGMENT_FEEDBACK = 2007;
    public static final int ADD_FRAGMENT_ABOUT_US = 2008;

    public static final int REMOVE_FRAGMENT_CHOOSE_FM = 4001;
    public static final int REMOVE_FRAGMENT_FAV_RADIO_MUSICLIST = 4002;
    public static final int REMOVE_FRAGMENT_SHARE = 4004;
    public static final int REMOVE_FRAGMENT_CLEAR_CACHE = 4005;
    public static final int REMOVE_FRAGMENT_FEEDBACK = 4007;
    public static final int REMOVE_FRAGMENT_ABOUT_US = 4008;
    public static final int REMOVE_FRAGMENT_IM_TODAY = 4010;

    public static final int CHOOSE_FM_GENE = 5000;
    public static final int CHOOSE_FM_FAVOR = 5001;
    public static final int CHOOSE_FM_HOT = 5002;

    public int eventType = -1;
    public Music music;


    public BaseEvent(int eventType) {
        this.eventType = eventType;
    }

    /**
     * Used when the event concerns a particular track; the one-argument constructor leaves music
     * null, so handlers reading it have to allow for that.
     */
    public BaseEvent(int eventType,Music music) {
        this.eventType = eventType;
        this.music= music;
    }
}
