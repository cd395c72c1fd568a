/*
 * Shows one city on a map and offers to open it in an external map app. After the view is created,
 * the location string from the route bundle is looked up as an NCity, and a result centres the map
 * and drops a marker. The map view's own lifecycle calls are forwarded from the fragment's. The
 * navigation button does nothing until a city has arrived.
 */
package com.dorbedor.radio.ui.fragment.show;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.dorbedor.radio.R;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.model.NCity;
import com.dorbedor.radio.models.utils.SimpleSubscriber;
import com.dorbedor.radio.router.annotation.BundleField;
import com.dorbedor.radio.router.annotation.RouteTarget;
import com.dorbedor.radio.ui.fragment.BaseFragment;
import com.dorbedor.radio.ui.util.ToastUtils;
import com.dorbedor.radio.umengstatistics.event.ShowEvent;
import com.dorbedor.radio.umengstatistics.UmengManager;

@RouteTarget(name = "Map")
public class MapFragment extends BaseFragment {
	@BindView(R.id.map)
	MapView mMap;

	@BindView(R.id.top_bar)
	View mTopBg;

	@BundleField
	String location;

	private NCity city;


	@OnClick(R.id.navigation)
	public void onNavigation(View view) {
		// city is set only once onGeocodeSearched receives a non-null result.
		if (city == null) {
			return;
		}
		UmengManager.trackEventByIndex(12, ShowEvent.class, new int[0]);
		// A geo URI with 0,0 and a query asks the map app to search for the city name. The name is
		// URL-encoded, so spaces and non-ASCII text stay valid.
		Uri gmmIntentUri = Uri.parse("geo:0,0?q=" + Uri.encode(city.city));
		Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
		// If no installed app can handle the URI, a toast is shown instead of starting an activity
		// that would fail.
		if (mapIntent.resolveActivity(getActivity().getPackageManager()) != null) {
			startActivity(mapIntent);
		} else {
			ToastUtils.shortShowText(R.string.fragment_map_no_map_app);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_map;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The map view must get onCreate with the saved state before its map is used below.
		mMap.onCreate(savedInstanceState);
		mTopBg.setBackgroundResource(R.drawable.bg_top_bar_gray_gradient);
		// 设置不显示缩放按钮
		mMap.getMap().getUiSettings().setZoomControlsEnabled(false);
		ModelFacade.getCityRepository()
				.findCity(location)
				.compose(this.<NCity>bindToLifecycle())
				.subscribe(new SimpleSubscriber<NCity>() {

					@Override
					public void onError(Throwable e) {
						Log.v("AAA", "");
					}

					@Override
					public void onNext(NCity city) {
						onGeocodeSearched(city);
					}
				});

	}

	/**
	 * 显示地理编码结果
	 */
	public void onGeocodeSearched(NCity city) {
		// A null result leaves the map at its default view and keeps navigation disabled.
		if (city == null) {
			return;
		}
		this.city = city;
		LatLng marker = new LatLng(city.lat, city.lng);
		// 把地图移动到以marker为中心的中央
		mMap.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(marker, mMap.getMap().getMaxZoomLevel() - 1));
		MarkerOptions markerOptions = new MarkerOptions();
		markerOptions.position(marker);
		mMap.getMap().addMarker(markerOptions);
	}

	@Override
	public void onResume() {
		super.onResume();
		mMap.onResume();
	}

	@Override
	public void onPause() {
		// The map is paused before the fragment's own pause.
		mMap.onPause();
		super.onPause();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMap.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		// The map view is destroyed with the fragment's view, before the base class tears the view
		// down.
		mMap.onDestroy();
		super.onDestroyView();
	}
}
