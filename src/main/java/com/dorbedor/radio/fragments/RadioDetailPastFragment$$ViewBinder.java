/*
 * Adds a required pull-to-refresh list and two plain views, a retry layer and a loading layer, to
 * the BaseFragment bindings. reset clears them again after super.reset.
 */
package com.dorbedor.radio.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorbedor.radio.R;

public class RadioDetailPastFragment$$ViewBinder<T extends com.dorbedor.radio.fragments.RadioDetailPastFragment> extends com.dorbedor.radio.fragments.BaseFragment$$ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.past_list, "field 'pastList'");
    // The explicit cast names the pull-to-refresh list type. A different view class under
    // past_list fails at this line.
    target.pastList = (PullToRefreshListView) finder.castView(view, R.id.past_list, "field 'pastList'");
    // The no_net_retry id fills retryLayer as a plain View. No click handler is attached to it in
    // this binder.
    view = finder.findRequiredView(source, R.id.no_net_retry, "field 'retryLayer'");
    target.retryLayer = view;
    view = finder.findRequiredView(source, R.id.loading_layer, "field 'loadingLayer'");
    target.loadingLayer = view;
    return () -> reset(target);
  }

  /**
   * super.reset clears the base title and background fields first; then the three fields bound
   * here are nulled.
   */
  @Override public void reset(T target) {
    super.reset(target);

    target.pastList = null;
    target.retryLayer = null;
    target.loadingLayer = null;
  }
}
