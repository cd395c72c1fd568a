/*
 * Carries a location string to MapFragment: getBundle stores it under "location", and bind reads
 * it back into the fragment's location field. The node names MapFragment by class name, needs no
 * login and marks its target as a fragment.
 */
package com.dorbedor.radio.ui.fragment.show;

import android.os.Bundle;

import com.dorbedor.radio.router.RouteNode;

public class MapNode implements RouteNode<MapFragment> {
	public static final String LOCATION = "location";
	public String location;

	public MapNode(String location) {
		this.location = location;
	}

	public MapNode() {
	}

	@Override
	public void bind(MapFragment fragment, Bundle bundle) {
		// A bundle without the key leaves location null.
		fragment.location = bundle.getString(LOCATION);
	}

	@Override
	public Bundle getBundle() {
		Bundle bundle = new Bundle();
		bundle.putString(LOCATION, location);
		return bundle;
	}

	@Override
	public String getName() {
		return "com.dorbedor.radio.ui.fragment.show.MapFragment";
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
