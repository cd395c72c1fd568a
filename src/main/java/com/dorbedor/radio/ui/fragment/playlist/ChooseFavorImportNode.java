/*
 * Describes a fragment route to ImportFavorFragment that carries one NPlaylist. getBundle puts it
 * under the "playlist" key, and bind assigns it back to the fragment's playlist field.
 */
package com.dorbedor.radio.ui.fragment.playlist;

import android.os.Bundle;

import com.dorbedor.radio.models.model.NPlaylist;
import com.dorbedor.radio.router.RouteNode;

public class ChooseFavorImportNode implements RouteNode<ImportFavorFragment> {

    public static final String PLAYLIST = "playlist";

    public NPlaylist playlist;

    public ChooseFavorImportNode(NPlaylist playlist) {
        this.playlist = playlist;
    }

    public ChooseFavorImportNode() {
    }

    @Override
    public void bind(ImportFavorFragment targetObject, Bundle bundle) {
        targetObject.playlist = (NPlaylist) bundle.getSerializable(PLAYLIST);
    }

    @Override
    public Bundle getBundle() {
        Bundle args = new Bundle();
        args.putSerializable(PLAYLIST, playlist);
        return args;
    }

    @Override
    public String getName() {
        return ImportFavorFragment.class.getName();
    }

    @Override
    public boolean needLogin() {
        // Unlike the two music routes beside it, this route reports that no login is required.
        return false;
    }

    @Override
    public boolean isFragment() {
        return true;
    }
}
