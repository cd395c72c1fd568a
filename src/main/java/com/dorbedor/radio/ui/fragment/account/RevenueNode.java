/*
 * Describes the route to the revenue fragment. getBundle stores the user under USER, and bind
 * copies it back into the fragment's user field, which the fragment needs before its views are
 * created.
 */
package com.dorbedor.radio.ui.fragment.account;

import android.os.Bundle;

import com.dorbedor.radio.models.model.NUser;
import com.dorbedor.radio.router.RouteNode;

public class RevenueNode implements RouteNode<MusicianRevenueFragment> {
	public static final String USER = "user";
    public NUser user;

    public RevenueNode(NUser user) {
        super();
        this.user = user;
    }

    public RevenueNode() {
	}
	
	@Override
	public void bind(MusicianRevenueFragment fragment, Bundle bundle) {
        // The fragment reads user.income in onViewCreated, so the bundle must hold a non-null
        // user. The no-arg constructor would store null here.
        fragment.user = (NUser) bundle.getSerializable(USER);
	}

	@Override
	public Bundle getBundle() {
		Bundle bundle = new Bundle();
        bundle.putSerializable(USER, user);
		return bundle;
	}

	@Override
	public String getName() {
        return "com.dorbedor.radio.ui.fragment.account.MusicianRevenueFragment";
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
