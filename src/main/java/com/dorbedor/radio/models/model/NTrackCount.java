/*
 * A subscribe count; EMPTY is one shared instance whose count starts at 0.
 */
package com.dorbedor.radio.models.model;

public class NTrackCount extends NObject {

    public static final NTrackCount EMPTY = new NTrackCount();

    public int subscribe_count;
}
