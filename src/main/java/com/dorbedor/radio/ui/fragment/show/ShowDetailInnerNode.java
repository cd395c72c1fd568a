/*
 * Carries the arguments for opening ShowDetailFragment: an optional show and an integer id.
 * getBundle writes them under "mShow" and "aid", and bind reads them back into the fragment's show
 * and showId fields. The node names the fragment by class name, needs no login and marks its
 * target as a fragment.
 */
package com.dorbedor.radio.ui.fragment.show;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dorbedor.radio.models.model.NShow;
import com.dorbedor.radio.router.RouteNode;

public class ShowDetailInnerNode implements RouteNode<ShowDetailFragment> {
	public static final String M_SHOW = "mShow";
	public static final String AID = "aid";
	/**
	 * Nullable, so a caller may pass only the id and leave the show itself for the fragment to
	 * obtain.
	 */
	@Nullable
	public NShow mShow;
	public int aid;

	public ShowDetailInnerNode(@Nullable NShow show, int aid) {
		this.mShow = show;
		this.aid = aid;
	}

	public ShowDetailInnerNode() {
	}

	@Override
	public void bind(ShowDetailFragment fragment, Bundle bundle) {
		// A missing "aid" key reads as 0, and a missing or null show reads as null.
		fragment.show = (NShow) bundle.getSerializable(M_SHOW);
		fragment.showId = bundle.getInt(AID);
	}

	@Override
	public Bundle getBundle() {
		Bundle bundle = new Bundle();
		bundle.putSerializable(M_SHOW, mShow);
		bundle.putInt(AID, aid);
		return bundle;
	}

	@Override
	public String getName() {
		return "com.dorbedor.radio.ui.fragment.show.ShowDetailFragment";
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
