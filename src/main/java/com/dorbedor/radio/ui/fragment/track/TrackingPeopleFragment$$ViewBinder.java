/*
 * Binds the tracking-people fragment's three views and releases them again. bind hands the target,
 * finder and source to FragmentBinding. Its constructor first lets the base binding run, then
 * looks up the loading/error/empty layout, the pull-refresh layout and the recycler view by id,
 * each one required and cast to its type. unbind runs the base unbind before it clears those three
 * fields, so the fragment must not use them after unbinding.
 */
package com.dorbedor.radio.ui.fragment.track;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.fragment.BaseFragment$$ViewBinder;
import com.dorbedor.radio.ui.widget.pullrefreshload.LoadingErrorEmptyLayout;
import com.dorbedor.radio.ui.widget.pullrefreshload.PullRefreshLayout;

public class TrackingPeopleFragment$$ViewBinder<T extends TrackingPeopleFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    return new FragmentBinding<>(target, finder, source);
  }

  protected static class FragmentBinding<T extends TrackingPeopleFragment> extends BaseFragment$$ViewBinder.FragmentUnbinder<T> {
    protected FragmentBinding(final T target, Finder finder, Object source) {
      super(target, finder, source);

      target.leeLayout = finder.findRequiredViewAsType(source, R.id.lee_layout, "field 'leeLayout'", LoadingErrorEmptyLayout.class);
      target.refreshLayout = finder.findRequiredViewAsType(source, R.id.pull_refresh_layout, "field 'refreshLayout'", PullRefreshLayout.class);
      target.recyclerView = finder.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // Read before super.unbind() runs, so the three fields below are cleared on the object held
      // on entry, whatever the base unbind does with this.target.
      T target2 = target;

      super.unbind();

      target2.leeLayout = null;
      target2.refreshLayout = null;
      target2.recyclerView = null;
    }
  }
}
