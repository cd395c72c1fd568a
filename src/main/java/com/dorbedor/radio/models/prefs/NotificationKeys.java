/*
 * String identifiers for the four notification actions: play or pause, favor toggle, next track
 * and close.
 */
package com.dorbedor.radio.models.prefs;

public class NotificationKeys {
    public static final String PLAY_OR_PAUSE = "notification_play_or_pause"; //播放或暂停
    public static final String FAVOR_OR_UN_FAVOR = "notification_favor_or_un_favor";//红心或反红心
    public static final String NEXT = "notification_next";//下一首
    public static final String CLOSE = "notification_close";//关闭

}
