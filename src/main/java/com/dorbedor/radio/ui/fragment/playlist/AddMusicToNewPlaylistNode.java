/*
 * Describes a route to AddMusicToNewMyPlaylistFragment that needs a signed-in user and carries one
 * NMusic. getBundle stores it under the "music" key, and bind reads it from that key into the
 * fragment's music field.
 */
package com.dorbedor.radio.ui.fragment.playlist;

import android.os.Bundle;

import com.dorbedor.radio.models.model.NMusic;
import com.dorbedor.radio.router.RouteNode;

public class AddMusicToNewPlaylistNode implements RouteNode<AddMusicToNewMyPlaylistFragment> {

    public static final String MUSIC = "music";

    public NMusic music;

    public AddMusicToNewPlaylistNode(NMusic music) {
        this.music = music;
    }

    public AddMusicToNewPlaylistNode() {
    }

    @Override
    public void bind(AddMusicToNewMyPlaylistFragment targetObject, Bundle bundle) {
        // Bundle.getSerializable returns null for a missing key, and the cast lets that null
        // through, so the fragment's music can end up null.
        targetObject.music = (NMusic) bundle.getSerializable(MUSIC);
    }

    @Override
    public Bundle getBundle() {
        Bundle args = new Bundle();
        args.putSerializable(MUSIC, music);
        return args;
    }

    @Override
    public String getName() {
        return AddMusicToNewMyPlaylistFragment.class.getName();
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
