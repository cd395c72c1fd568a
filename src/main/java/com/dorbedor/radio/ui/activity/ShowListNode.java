/*
 * Route node that passes a favourites flag and an optional NUser venue to ShowListActivity.
 * getBundle stores them under the IS_MY_FAVOR and VENUE keys, and bind copies the same keys onto
 * the activity's fields. It targets an activity that needs no login.
 */
package com.dorbedor.radio.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dorbedor.radio.models.model.NUser;
import com.dorbedor.radio.router.RouteNode;

public class ShowListNode implements RouteNode<ShowListActivity> {

    public static final String IS_MY_FAVOR = "isMyFavor";
    public static final String VENUE = "venue";
    public boolean isMyFavor;
    @Nullable
    public NUser venue;

    /**
     * venue may be null; it is written to and read from the bundle as null.
     */
    public ShowListNode(boolean isMyFavor, @Nullable NUser venue) {
        this.isMyFavor = isMyFavor;
        this.venue = venue;
    }

    public ShowListNode() {

    }


    @Override
    public void bind(ShowListActivity target, Bundle bundle) {
        // getBoolean returns false for a missing key, which matches the no-arg constructor's
        // default.
        target.isMyFavor = bundle.getBoolean(IS_MY_FAVOR);
        target.venue = (NUser) bundle.getSerializable(VENUE);
    }

    @Override
    public String getName() {
        return "com.dorbedor.radio.ui.activity.ShowListActivity";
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
        bundle.putBoolean(IS_MY_FAVOR, isMyFavor);
        // putSerializable requires NUser to be Serializable; a null venue is stored as null.
        bundle.putSerializable(VENUE, venue);
        return bundle;
    }

}
