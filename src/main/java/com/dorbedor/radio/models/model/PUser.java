/*
 * A uid with its sid string and a refresh_time.
 */
package com.dorbedor.radio.models.model;

public class PUser extends NObject {

    public int uid;
    public String sid;
    public long refresh_time;
}
