/*
 * Carries the arguments for opening CreatePlaylistFragment through the router. getBundle writes
 * the optional playlist and the source type under two keys, and bind reads them back into the
 * fragment's playlist and sourceType fields. The node also names the fragment class and marks it
 * as a fragment that needs login.
 */
package com.dorbedor.radio.ui.fragment.playlist;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dorbedor.radio.models.model.NPlaylist;
import com.dorbedor.radio.router.RouteNode;

public class CreatePlaylistNode implements RouteNode<CreatePlaylistFragment> {
    public static final String CREATE_FROM_PLAYLIST = "createFromPlaylist";
    public static final String CREATE_FROM_TYPE = "createFromType";

    @Nullable
    public NPlaylist createFromPlaylist;
    public int createFromType;

    public CreatePlaylistNode(@Nullable NPlaylist createFromPlaylist, int createFromType) {
        this.createFromPlaylist = createFromPlaylist;
        this.createFromType = createFromType;
    }

    /**
     * Leaves the playlist null and the type 0, which opens the screen in create mode.
     */
    public CreatePlaylistNode() {

    }

    @Override
    public void bind(CreatePlaylistFragment node, Bundle bundle) {
        // A bundle without these keys gives a null playlist and a type of 0.
        node.playlist = (NPlaylist) bundle.getSerializable(CreatePlaylistNode.CREATE_FROM_PLAYLIST);
        node.sourceType = bundle.getInt(CreatePlaylistNode.CREATE_FROM_TYPE);
    }

    @Override
    public Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putSerializable(CreatePlaylistNode.CREATE_FROM_PLAYLIST, createFromPlaylist);
        bundle.putInt(CreatePlaylistNode.CREATE_FROM_TYPE, createFromType);
        return bundle;
    }

    @Override
    public String getName() {
        // Must match the fragment's fully qualified class name.
        return "com.dorbedor.radio.ui.fragment.playlist.CreatePlaylistFragment";
    }

    @Override
    public boolean needLogin() {
        return true;
    }

    @Override
    public boolean isFragment() {
        return true;
    }
}
