/*
 * Route for TrackingPeopleFragment. It opens as a fragment without login, passes an empty bundle,
 * and its bind sets nothing.
 */
package com.dorbedor.radio.ui.fragment.track;

import android.os.Bundle;

import com.dorbedor.radio.router.RouteNode;

public class TrackingPeopleNode implements RouteNode<TrackingPeopleFragment> {



	@Override
	public String getName() {
		return TrackingPeopleFragment.class.getName();
	}

	@Override
	public boolean needLogin() {
		return false;
	}

	@Override
	public void bind(TrackingPeopleFragment object, Bundle bundle) {
	}

	@Override
	public Bundle getBundle() {
		return new Bundle();
	}

	@Override
	public boolean isFragment() {
		return true;
	}
}
