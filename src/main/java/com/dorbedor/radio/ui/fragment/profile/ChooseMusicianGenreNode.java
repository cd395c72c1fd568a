/*
 * Route descriptor for ChooseMusicianGenreFragment that carries the selection mode as an int under
 * "sourceFrom" and writes it into the fragment's field in bind.
 */
package com.dorbedor.radio.ui.fragment.profile;

import android.os.Bundle;

import com.dorbedor.radio.router.RouteNode;

public class ChooseMusicianGenreNode implements RouteNode<ChooseMusicianGenreFragment> {

    public static final String SOURCE_FROM = "sourceFrom";
    public int sourceFrom;

    public ChooseMusicianGenreNode(int sourceFrom) {
        this.sourceFrom = sourceFrom;
    }

    public ChooseMusicianGenreNode() {
    }

    @Override
    public void bind(ChooseMusicianGenreFragment target, Bundle bundle) {
        // getInt yields 0 for a missing key, which overwrites the field's SOURCE_SINGLE default.
        // The no-arg constructor also sends 0, which the fragment then caps at 10.
        target.sourceFrom = bundle.getInt(SOURCE_FROM);
    }

    @Override
    public Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt(SOURCE_FROM,sourceFrom);
        return bundle;
    }

    @Override
    public String getName() {
        return "com.dorbedor.radio.ui.fragment.profile.ChooseMusicianGenreFragment";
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
