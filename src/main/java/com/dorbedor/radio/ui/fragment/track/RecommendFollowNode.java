/*
 * Route node for RecommendFollowFragment. getBundle writes showType under the key "showType", and
 * bind reads the same key back into the fragment's showType field, which is 0 when the key is
 * absent.
 */
package com.dorbedor.radio.ui.fragment.track;

import android.os.Bundle;

import com.dorbedor.radio.router.RouteNode;

public class RecommendFollowNode implements RouteNode<RecommendFollowFragment> {
    public static final String SHOW_TYPE = "showType";

    public RecommendFollowNode(int showType) {
        this.showType = showType;
    }

    public RecommendFollowNode() {
    }

    /**
     * 0 equals the fragment's SHOW_TYPE_GUESS, so the no-argument constructor opens guess mode.
     */
    public int showType = 0;

    @Override
    public void bind(RecommendFollowFragment _fragment, Bundle _bundle) {
        _fragment.showType = _bundle.getInt("showType");
    }

    @Override
    public Bundle getBundle() {
        Bundle _bundle = new Bundle();
        _bundle.putInt("showType", this.showType);
        return _bundle;
    }

    @Override
    public String getName() {
        return "com.dorbedor.radio.ui.fragment.track.RecommendFollowFragment";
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
