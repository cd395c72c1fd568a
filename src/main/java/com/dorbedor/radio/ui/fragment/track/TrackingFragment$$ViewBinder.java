/*
 * Binds TrackingFragment's recycler view, pull-to-refresh layout and loading/error/empty layout by
 * id, on top of the base fragment's bindings. bind creates a holder whose constructor does the
 * lookups, and unbind on that holder clears the same three fields again.
 */
package com.dorbedor.radio.ui.fragment.track;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.fragment.BaseFragment$$ViewBinder;
import com.dorbedor.radio.ui.widget.pullrefreshload.LoadingErrorEmptyLayout;
import com.dorbedor.radio.ui.widget.pullrefreshload.PullRefreshLayout;

public class TrackingFragment$$ViewBinder<T extends TrackingFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new TrackingFragment$$ViewBinder.ViewBinderHolder<>(target, finder, source);
  }

  protected static class ViewBinderHolder<T extends TrackingFragment> extends BaseFragment$$ViewBinder.FragmentUnbinder<T> {
    protected ViewBinderHolder(final T target, Finder finder, Object source) {
      super(target, finder, source);
      // Each lookup is required, so a missing id or a view of another type fails at bind time with
      // the quoted field name in the message.
      target.recyclerView = finder.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
      target.pullRefreshLayout = finder.findRequiredViewAsType(source, R.id.pull_refresh_layout, "field 'pullRefreshLayout'", PullRefreshLayout.class);
      target.leeLayout = finder.findRequiredViewAsType(source, R.id.lee_layout, "field 'leeLayout'", LoadingErrorEmptyLayout.class);
    }

    @Override
    public void unbind() {
      // The target is captured before super.unbind() runs, so the three fields below can still be
      // nulled on it whatever the base unbind does to this.target.
      T target = (T) this.target;
      super.unbind();
      target.recyclerView = null;
      target.pullRefreshLayout = null;
      target.leeLayout = null;
    }
  }
}
