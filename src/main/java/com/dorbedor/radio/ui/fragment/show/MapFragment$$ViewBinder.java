/*
 * Binds MapFragment's map view, top bar and navigation button when bind is called, with the base
 * fragment binder running first. Clicks on the navigation button go to onNavigation through a
 * DebouncingOnClickListener. unbind clears the two fields and detaches that listener.
 */
package com.dorbedor.radio.ui.fragment.show;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.amap.api.maps2d.MapView;
import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.fragment.BaseFragment$$ViewBinder;

public class MapFragment$$ViewBinder<T extends com.dorbedor.radio.ui.fragment.show.MapFragment> extends BaseFragment$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new MapViewUnbinder<>(target, finder, source);
  }

  protected static class MapViewUnbinder<T extends com.dorbedor.radio.ui.fragment.show.MapFragment> extends BaseFragment$$ViewBinder.FragmentUnbinder<T> {
    private View navigationButton;

    protected MapViewUnbinder(final T target, Finder finder, Object source) {
      super(target, finder, source);

      target.mMap = finder.findRequiredViewAsType(source, R.id.map, "field 'mMap'", MapView.class);
      target.mTopBg = finder.findRequiredView(source, R.id.top_bar, "field 'mTopBg'");
      // The button is kept in the unbinder rather than the fragment, because unbind needs it to
      // remove the click listener.
      navigationButton = finder.findRequiredView(source, R.id.navigation, "method 'onNavigation'");
      // DebouncingOnClickListener drops clicks that come in too quickly after a handled one, so a
      // double tap calls onNavigation once.
      navigationButton.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onNavigation(view);
        }
      });
    }

    @Override public void unbind() {
      // The target is held locally so its fields can be cleared after the base unbind runs.
      T target = this.target;
      super.unbind();
      target.mMap = null;
      target.mTopBg = null;

      // Removing the listener drops its reference to target, and the button field is then
      // released.
      navigationButton.setOnClickListener(null);
      navigationButton = null;
    }
  }
}
