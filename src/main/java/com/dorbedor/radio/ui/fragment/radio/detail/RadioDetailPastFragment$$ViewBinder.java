/*
 * Binds a RadioDetailPastFragment's pull-to-refresh list and its retry and loading layers after
 * the base fragment binder has run, and returns an Unbinder that undoes the base binding before
 * nulling those three fields.
 */
package com.dorbedor.radio.ui.fragment.radio.detail;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.fragment.BaseFragment$$ViewBinder;

public class RadioDetailPastFragment$$ViewBinder<T extends RadioDetailPastFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    final Unbinder base = super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.past_list, "field 'pastList'");
    target.pastList = (PullToRefreshListView) finder.castView(view, R.id.past_list, "field 'pastList'");
    // The retry and loading layers are plain View fields, so their views are stored without a
    // cast.
    view = finder.findRequiredView(source, R.id.no_net_retry, "field 'retryLayer'");
    target.retryLayer = view;
    view = finder.findRequiredView(source, R.id.loading_layer, "field 'loadingLayer'");
    target.loadingLayer = view;
    return () -> {
      base.unbind();
      reset(target);
    };
  }

  public void reset(T target) {

    target.pastList = null;
    target.retryLayer = null;
    target.loadingLayer = null;
  }
}
