/*
 * Route node for the playlist detail screen. It carries an optional playlist object, a hot flag
 * and a playlist id; getBundle writes them under three keys and bind copies them into the
 * fragment's fields.
 */
package com.dorbedor.radio.ui.fragment.playlist;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dorbedor.radio.models.model.NPlaylist;
import com.dorbedor.radio.router.RouteNode;

public class PlaylistDetailInnerNode implements RouteNode<PlaylistDetailFragment> {

    public static final String PLAYLIST = "playlist";
    public static final String HOT_TAG = "hotTag";
    public static final String PLAY_LIST_ID = "playListId";
    public @Nullable NPlaylist playlist;
    public boolean hotTag;
    public int playListId;

    /**
     * These defaults match what bind reads from a bundle that lacks the keys: null, false and 0.
     */
    public PlaylistDetailInnerNode() {
        this.playlist = null;
        this.playListId = 0;
        this.hotTag = false;
    }

    public PlaylistDetailInnerNode(@Nullable NPlaylist playlist, boolean hotTag, int playListId) {
        this.playlist = playlist;
        this.hotTag = hotTag;
        this.playListId = playListId;
    }


    @Override
    public void bind(PlaylistDetailFragment host, Bundle args) {
        host.playlist = (NPlaylist) args.getSerializable(PLAYLIST);
        host.hotTag = args.getBoolean(HOT_TAG);
        // The node's playListId field lands in host.playlistId. The key string is what must match
        // getBundle, not the field names.
        host.playlistId = args.getInt(PLAY_LIST_ID);
    }

    @Override
    public Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putSerializable(PLAYLIST, playlist);
        bundle.putBoolean(HOT_TAG, hotTag);
        bundle.putInt(PLAY_LIST_ID, playListId);

        return bundle;
    }

    @Override
    public String getName() {
        return "com.dorbedor.radio.ui.fragment.playlist.PlaylistDetailFragment";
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
