/*
 * Carries ShowListFragment's two arguments through the router. getBundle writes isMyFavor and
 * venue under the key constants, and bind reads the same keys back into the fragment's myFavor and
 * venue fields. The node names the fragment class by a string, needs no login and opens as a
 * fragment.
 */
package com.dorbedor.radio.ui.fragment.show;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dorbedor.radio.models.model.NUser;
import com.dorbedor.radio.router.RouteNode;

public class ShowListInnerNode implements RouteNode<ShowListFragment> {

    public static final String IS_MY_FAVOR = "isMyFavor";
    public static final String VENUE = "venue";


    public boolean isMyFavor;


    @Nullable
    public NUser venue;

    public ShowListInnerNode(boolean isMyFavor, @Nullable NUser venue) {
        this.isMyFavor = isMyFavor;
        this.venue = venue;
    }

    /**
     * Leaves isMyFavor false and venue null, which ShowListFragment handles as the city list.
     */
    public ShowListInnerNode() {
    }


    @Override
    public void bind(ShowListFragment fragment, Bundle extras) {
        fragment.myFavor = extras.getBoolean(IS_MY_FAVOR);
        fragment.venue = (NUser) extras.getSerializable(VENUE);
    }

    @Override
    public Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putBoolean(IS_MY_FAVOR, this.isMyFavor);
        bundle.putSerializable(VENUE, this.venue);
        return bundle;
    }

    @Override
    public String getName() {
        return "com.dorbedor.radio.ui.fragment.show.ShowListFragment";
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
