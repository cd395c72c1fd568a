/*
 * Describes a login-only fragment route to AddMusicToMyPlaylistFragment. getBundle serializes the
 * held NMusic under "music", and bind later copies that entry onto the fragment's music field.
 */
package com.dorbedor.radio.ui.fragment.playlist;

import android.os.Bundle;

import com.dorbedor.radio.models.model.NMusic;
import com.dorbedor.radio.router.RouteNode;

public class AddMusicToPlaylistNode implements RouteNode<AddMusicToMyPlaylistFragment> {

    public static final String MUSIC = "music";

    public NMusic music;

    public AddMusicToPlaylistNode(NMusic music) {
        this.music = music;
    }

    public AddMusicToPlaylistNode() {
    }

    @Override
    public void bind(AddMusicToMyPlaylistFragment targetObject, Bundle bundle) {
        targetObject.music = (NMusic) bundle.getSerializable(MUSIC);
    }

    @Override
    public Bundle getBundle() {
        Bundle args = new Bundle();
        // A null music is stored as a null entry, so bind hands null on to the fragment.
        args.putSerializable(MUSIC, music);
        return args;
    }

    @Override
    public String getName() {
        return AddMusicToMyPlaylistFragment.class.getName();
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
