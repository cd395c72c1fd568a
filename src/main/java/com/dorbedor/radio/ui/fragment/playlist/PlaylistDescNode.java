/*
 * Route node for the playlist description screen. getBundle packs the detail object under one key,
 * and bind unpacks that same key into the fragment's playlistDetail field.
 */
package com.dorbedor.radio.ui.fragment.playlist;

import android.os.Bundle;

import com.dorbedor.radio.models.model.NPlaylistDetail;
import com.dorbedor.radio.router.RouteNode;

public class PlaylistDescNode implements RouteNode<PlaylistDescFragment> {

    public static final String PLAYLIST = "playlist";
    public NPlaylistDetail playlist;


    public PlaylistDescNode() {
    }


    public PlaylistDescNode(NPlaylistDetail playlist) {
        this.playlist = playlist;

    }

    @Override
    public void bind(PlaylistDescFragment host, Bundle args) {
        // Gives null if the key is absent, which the fragment treats as nothing to show.
        host.playlistDetail = (NPlaylistDetail) args.getSerializable(PLAYLIST);

    }

    @Override
    public Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putSerializable(PLAYLIST, playlist);

        return bundle;
    }

    @Override
    public String getName() {
        // Fully qualified fragment class name; it must stay in step with the fragment's package
        // and class name.
        return "com.dorbedor.radio.ui.fragment.playlist.PlaylistDescFragment";
    }

    @Override
    public boolean needLogin() {
        return false;
    }

    @Override
    public boolean isFragment() {
        return true;
    }
}
