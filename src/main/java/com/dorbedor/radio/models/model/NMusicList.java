/*
 * A page of NMusic items in music_list, on top of the NObjectList fields.
 */
package com.dorbedor.radio.models.model;

import java.util.List;

public class NMusicList extends NObjectList {

    public List<NMusic> music_list;
}
