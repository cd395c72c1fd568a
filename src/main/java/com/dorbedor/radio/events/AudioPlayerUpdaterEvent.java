/*
 * Carries one player-update code from the ON_* constants (0 to 5); eventType starts at -1, but the
 * only constructor always overwrites it.
 */
package com.dorbedor.radio.events;

public class AudioPlayerUpdaterEvent {
    public static final int ON_UPDATE_INFO = 0;
    public static final int ON_PLAY = 1;
    public static final int ON_BUFFERING = 2;
    public static final int ON_PROGRESS = 3;
    public static final int ON_TOGGLE = 4;
    public static final int ON_ERROR = 5;

    public int eventType = -1;

    public AudioPlayerUpdaterEvent(int eventType) {
        this.eventType = eventType;
    }


}
