/*
 * Route node for PlaylistDetailActivity. The three-argument constructor takes a playlist object, a
 * hotTag flag and a playlist id. getBundle packs these under the key constants, and bind copies
 * them back into the activity's fields of the same names. No login is needed.
 */
package com.dorbedor.radio.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dorbedor.radio.models.model.NPlaylist;
import com.dorbedor.radio.router.RouteNode;

/**
 * 类描述: 歌单
 */
public class PlaylistDetailNode implements RouteNode<PlaylistDetailActivity> {


    public static final String PLAYLIST = "playlist";
    public static final String HOT_TAG = "hotTag";
    public static final String PLAY_LIST_ID = "playListId";
    @Nullable
    public NPlaylist playlist;
    public boolean hotTag;
    public int playListId;

    public PlaylistDetailNode(@Nullable NPlaylist playlist, boolean hotTag, int playListId) {
        this.playlist = playlist;
        this.hotTag = hotTag;
        this.playListId = playListId;
    }

    public PlaylistDetailNode() {
    }

    @Override
    public String getName() {
        return "com.dorbedor.radio.ui.activity.PlaylistDetailActivity";
    }

    @Override
    public boolean needLogin() {
        return false;
    }

    @Override
    public Bundle getBundle() {
        Bundle bundle = new Bundle();
        // playlist may be null: putSerializable stores the null, and the cast in bind hands it
        // back as null.
        bundle.putSerializable(PLAYLIST, playlist);
        bundle.putBoolean(HOT_TAG, hotTag);
        bundle.putInt(PLAY_LIST_ID, playListId);
        return bundle;
    }

    @Override
    public boolean isFragment() {
        return false;
    }

    @Override
    public void bind(PlaylistDetailActivity activity, Bundle bundle) {
        activity.playlist = (NPlaylist) bundle.getSerializable(PLAYLIST);
        // Keys absent from the bundle read as false and 0, which is also what the no-arg
        // constructor leaves in these fields.
        activity.hotTag = bundle.getBoolean(HOT_TAG);
        activity.playListId = bundle.getInt(PLAY_LIST_ID);
    }
}
