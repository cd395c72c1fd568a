/*
 * Declares the broadcast playlist store: a current playlist with its progress stream, a broadcast
 * login and user, and playlists assigned to the AM, PM and NIGHT slots, read directly or through
 * RxJava Observables.
 */
package com.dorbedor.radio.models.core;

import com.dorbedor.radio.models.model.NPlaylist;
import com.dorbedor.radio.models.model.NPlaylistDetail;
import com.dorbedor.radio.models.model.PPlaylists;
import com.dorbedor.radio.models.model.PUser;

import java.util.EnumMap;

import rx.Observable;

public interface PlaylistStore {

    /**
     * Keys of the map returned by getPlaylistsBySlot; setPlaylistSlots takes one playlist per
     * constant, in the order am, pm, night.
     */
    enum TimeSlot {
        AM, PM, NIGHT
    }

    NPlaylistDetail getCurrentPlaylist();

    Observable<Float> getPlaylistProgress(NPlaylistDetail playlist);

    void setCurrentNPlaylist(NPlaylistDetail playlist);

    Observable<PUser> loginBroadcast(String name, String password);

    void setPlaylistSlots(NPlaylist am, NPlaylist pm, NPlaylist night);

    PUser getCurrentUser();

    boolean isPlaylistDownloading(NPlaylist playlist);

    void clearBroadcastUser();

    Observable<PUser> getBroadcastUser();

    Observable<PPlaylists> getCreatedPlaylists();

    public Observable<PPlaylists> getBroadcastPlaylists();

    public Observable<EnumMap<TimeSlot, NPlaylistDetail>> getPlaylistsBySlot();

    public Observable<NPlaylistDetail> observeCurrentPlaylist();

    public Observable<int[]> observeSlotPlaylistIds();
}
