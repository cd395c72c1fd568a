/*
 * Route description for MusicPayFragment: getBundle stores the NMusic as a Serializable under
 * MUSIC, and bind reads it back into the fragment's music field. getName returns the fragment's
 * class name, and the route requires login. With the no-argument constructor, music stays null and
 * null is put into the bundle.
 */
package com.dorbedor.radio.ui.fragment.popmenu;

import android.os.Bundle;

import com.dorbedor.radio.models.model.NMusic;
import com.dorbedor.radio.router.RouteNode;

public class MusicPayNode implements RouteNode<MusicPayFragment> {

    public static final String MUSIC = "music";
    public NMusic music;

    public MusicPayNode(NMusic music) {
        this.music = music;
    }

    public MusicPayNode() {
    }

    @Override
    public void bind(MusicPayFragment target, Bundle bundle) {
        target.music = (NMusic) bundle.getSerializable(MUSIC);
    }

    @Override
    public Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putSerializable(MUSIC, music);
        return bundle;
    }

    @Override
    public String getName() {
        return "com.dorbedor.radio.ui.fragment.popmenu.MusicPayFragment";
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
