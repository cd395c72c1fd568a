package com.dorbedor.radio.models.inner;

import com.dorbedor.radio.models.model.NObject;

/**
 * One entry of the music_list JSON parameter: {"mid": 123}.
 */
public class NMidEntry extends NObject {

    public final int mid;

    public NMidEntry(int mid) {
        this.mid = mid;
    }
}
