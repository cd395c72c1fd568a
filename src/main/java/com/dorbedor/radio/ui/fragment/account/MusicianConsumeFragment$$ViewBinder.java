/*
 * Binds MusicianConsumeFragment's recycler view, pull-refresh layout and loading layout from its
 * inflated view, after the base fragment binding has run. unbind clears them after the base
 * unbind. No click handlers are wired, so the binding keeps no view references of its own.
 */
package com.dorbedor.radio.ui.fragment.account;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.fragment.BaseFragment$$ViewBinder;
import com.dorbedor.radio.ui.widget.pullrefreshload.LoadingErrorEmptyLayout;
import com.dorbedor.radio.ui.widget.pullrefreshload.PullRefreshLayout;

public class MusicianConsumeFragment$$ViewBinder<T extends MusicianConsumeFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new MusicianConsumeFragmentBinding<>(target, finder, source);
  }

  protected static class MusicianConsumeFragmentBinding<T extends MusicianConsumeFragment> extends BaseFragment$$ViewBinder.FragmentUnbinder<T> {
    protected MusicianConsumeFragmentBinding(T target, Finder finder, Object source) {
      super(target, finder, source);

      target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
      target.mPullRefreshLayout = finder.findRequiredViewAsType(source, R.id.pull_refresh_layout, "field 'mPullRefreshLayout'", PullRefreshLayout.class);
      target.mLeeLayout = finder.findRequiredViewAsType(source, R.id.lee_layout, "field 'mLeeLayout'", LoadingErrorEmptyLayout.class);
    }

    @Override public void unbind() {
      // Read before super.unbind so that the three fields below are nulled on this same fragment.
      T target = this.target;

      super.unbind();

      target.mRecyclerView = null;
      target.mPullRefreshLayout = null;
      target.mLeeLayout = null;
    }
  }
}
