/*
 * Route description for MorePopMenu: getBundle() packs the song and menu type under MUSIC and
 * TYPE, and bind() reads them back into the fragment's fields. The node targets a fragment by
 * class name and needs no login.
 */
package com.dorbedor.radio.ui.fragment.popmenu;

import android.os.Bundle;

import com.dorbedor.radio.models.model.NMusic;
import com.dorbedor.radio.router.RouteNode;

public class MusicMoreNode implements RouteNode<MorePopMenu>{
    public static final String MUSIC = "music";
    public static final String TYPE = "type";

    public NMusic music;
    public int type;

    public MusicMoreNode(NMusic music, int type) {
        this.music = music;
        this.type = type;
    }

    /**
     * Empty instance; music stays null and type 0 until set.
     */
    public MusicMoreNode() {
    }

    @Override
    public void bind(MorePopMenu morePopMenu, Bundle bundle) {
        morePopMenu.music = (NMusic) bundle.getSerializable(MUSIC);
        // A bundle without TYPE yields 0, which MorePopMenu treats as MODE_PLAYER.
        morePopMenu.type = bundle.getInt(TYPE);
    }

    @Override
    public Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putSerializable(MUSIC,music);
        bundle.putInt(TYPE,type);
        return bundle;
    }

    @Override
    public String getName() {
        return "com.dorbedor.radio.ui.fragment.popmenu.MorePopMenu";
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
