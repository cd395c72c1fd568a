/*
 * Route node that opens ReadPlayerFragment as a fragment, found by its fully qualified class name,
 * with no login needed, an empty argument bundle and nothing to bind into it.
 */
package com.dorbedor.radio.ui.fragment.player;

import android.os.Bundle;

import com.dorbedor.radio.router.RouteNode;

public class MusicListForPlayerNode implements RouteNode<ReadPlayerFragment> {
    @Override
    public boolean needLogin() {
        return false;
    }

    @Override
    public void bind(ReadPlayerFragment fragment, Bundle bundle) {

    }

    @Override
    public Bundle getBundle() {
        return new Bundle();
    }

    @Override
    public String getName() {
        return "com.dorbedor.radio.ui.fragment.player.ReadPlayerFragment";
    }

    @Override
    public boolean isFragment() {
        return true;
    }
}
