package com.dorbedor.radio.models.model;

/**
 * Today's song handed from the splash to the main screen and the today card: the music, its
 * day as "yyyy-mm-dd" and its picture url.
 */
public class NTodayMusic extends NObject {

    public NMusic music;
    public String date;
    public String pic;
}
