/*
 * Route node that carries an optional NShow and an int id to ShowDetailActivity. getBundle writes
 * them under M_SHOW and AID, and bind reads the same keys back onto the activity's show and aid
 * fields. Both sides share these constants, so they stay in step. The no-arg constructor leaves
 * mShow null and aid 0.
 */
package com.dorbedor.radio.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dorbedor.radio.models.model.NShow;
import com.dorbedor.radio.router.RouteNode;

public class ShowDetailNode implements RouteNode<ShowDetailActivity> {

    public static final String M_SHOW = "mShow";
    public static final String AID = "aid";
    @Nullable
    public NShow mShow;
    public int aid;

    public ShowDetailNode(@Nullable NShow show, int aid) {
        this.mShow = show;
        this.aid = aid;
    }

    public ShowDetailNode() {

    }

    @Override
    public void bind(ShowDetailActivity target, Bundle bundle) {
        // A null mShow was stored as null, so this cast gives null, which the activity's @Nullable
        // field allows.
        target.show = (NShow) bundle.getSerializable(M_SHOW);
        target.aid = bundle.getInt(AID);
    }

    @Override
    public String getName() {
        return "com.dorbedor.radio.ui.activity.ShowDetailActivity";
    }


    @Override
    public boolean needLogin() {
        return false;
    }

    @Override
    public boolean isFragment() {
        return false;
    }

    @Override
    public Bundle getBundle() {
        Bundle bundle = new Bundle();
        // putSerializable takes a Serializable, so NShow must implement it for this to compile.
        bundle.putSerializable(M_SHOW, mShow);
        bundle.putInt(AID, aid);
        return bundle;
    }

}
