/*
 * One bill entry: the music paid for, its name and author nick, media type, amount in cents and
 * time in seconds.
 */
package com.dorbedor.radio.models.model;

public class NBillRecord extends NObject {

    public NMusic music;
    public String music_name;
    public String author_nick;
    public String media_type;
    /**
     * In cents.
     */
    public int pay;
    /**
     * In seconds.
     */
    public long timestamp;
}
