package com.dorbedor.radio.ui.fragment.radio.detail;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.fragment.BaseFragment$$ViewInjector;

/**
 * Binds the list, retry layer and loading layer after the base fragment's bindings. All are
 * required. The two layers are kept as plain Views, so no cast is needed.
 */
public class RadioDetailPastFragment$$ViewInjector<T extends RadioDetailPastFragment> extends BaseFragment$$ViewInjector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.past_list, "field 'pastList'");
    target.pastList = (PullToRefreshListView) finder.castView(view, R.id.past_list, "field 'pastList'");
    view = finder.findRequiredView(source, R.id.no_net_retry, "field 'retryLayer'");
    target.retryLayer = view;
    view = finder.findRequiredView(source, R.id.loading_layer, "field 'loadingLayer'");
    target.loadingLayer = view;
  }

  /**
   * Nulls the three views after the base reset.
   */
  @Override public void reset(T target) {
    super.reset(target);

    target.pastList = null;
    target.retryLayer = null;
    target.loadingLayer = null;
  }
}
