/*
 * Route node that moves a musician page's arguments into MusicianActivity. The caller builds it
 * with the four values, and getBundle packs them under the key constants. Given the activity and
 * that bundle, bind copies each value back into the activity field of the same name. No login is
 * needed.
 */
package com.dorbedor.radio.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dorbedor.radio.models.model.NMusician;
import com.dorbedor.radio.models.model.NUser;
import com.dorbedor.radio.router.RouteNode;

public class MusicianNode implements RouteNode<MusicianActivity> {

    public static final String IS_FROM_PLAYER_PAGE = "isFromPlayerPage";
    public static final String MUSICIAN = "musician";
    public static final String USER = "user";
    public static final String ARG_UID = "argUid";
    public boolean isFromPlayerPage;
    @Nullable
    public NMusician musician;
    @Nullable
    public NUser user;
    public int argUid;

    public MusicianNode(boolean isFromPlayerPage, @Nullable NMusician musician, @Nullable NUser user, int argUid) {
        this.isFromPlayerPage = isFromPlayerPage;
        this.musician = musician;
        this.user = user;
        this.argUid = argUid;
    }

    public MusicianNode() {
    }

    @Override
    public String getName() {
        return "com.dorbedor.radio.ui.activity.MusicianActivity";
    }

    @Override
    public boolean needLogin() {
        return false;
    }

    @Override
    public Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putBoolean(IS_FROM_PLAYER_PAGE, isFromPlayerPage);
        // putSerializable accepts null, so a missing musician or user is stored as null, and the
        // casts in bind hand that null back unchanged.
        bundle.putSerializable(MUSICIAN, musician);
        bundle.putSerializable(USER, user);
        bundle.putInt(ARG_UID, argUid);
        return bundle;
    }

    @Override
    public boolean isFragment() {
        return false;
    }

    @Override
    public void bind(MusicianActivity activity, Bundle bundle) {
        // Keys absent from the bundle read as false and 0, the same values the no-arg constructor
        // leaves.
        activity.isFromPlayerPage = bundle.getBoolean(IS_FROM_PLAYER_PAGE);
        activity.musician = (NMusician) bundle.getSerializable(MUSICIAN);
        activity.user = (NUser) bundle.getSerializable(USER);
        activity.argUid = bundle.getInt(ARG_UID);
    }
}
