/*
 * Wires the revenue fragment's views and click handlers through ButterKnife, and undoes that
 * wiring on unbind. bind creates the inner binder. Its constructor fills four required view fields
 * on the fragment. It also attaches debounced listeners to three more views, and each listener
 * forwards to the fragment's single onClick. Those three views are kept in private fields so that
 * unbind can detach their listeners later. unbind runs the superclass unbind first, then nulls the
 * fragment fields and the kept views.
 */
package com.dorbedor.radio.ui.fragment.account;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.fragment.BaseFragment$$ViewBinder;
import com.dorbedor.radio.ui.widget.pullrefreshload.LoadingErrorEmptyLayout;
import com.dorbedor.radio.ui.widget.pullrefreshload.PullRefreshLayout;

public class MusicianRevenueFragment$$ViewBinder<T extends MusicianRevenueFragment> extends BaseFragment$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new MusicianRevenueViewBinderImpl<>(target, finder, source);
  }

  /**
   * Holds the three clicked views, since the fragment has no fields for them and unbind must still
   * reach them.
   */
  protected static class MusicianRevenueViewBinderImpl<T extends MusicianRevenueFragment> extends FragmentUnbinder<T> {
    private View saleIntroView;

    private View homePageView;

    private View starDistributionView;

    protected MusicianRevenueViewBinderImpl(final T target, Finder finder, Object source) {
      super(target, finder, source);

      // Required lookups throw if the id is missing from the inflated layout; the quoted text
      // names the field in that error.
      target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
      target.mPullRefreshLayout = finder.findRequiredViewAsType(source, R.id.pull_refresh_layout, "field 'mPullRefreshLayout'", PullRefreshLayout.class);
      target.mLeeLayout = finder.findRequiredViewAsType(source, R.id.lee_layout, "field 'mLeeLayout'", LoadingErrorEmptyLayout.class);
      target.mEmptyView = finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
      View view;
      view = finder.findRequiredView(source, R.id.star_distribution, "method 'onClick'");
      starDistributionView = view;
      // ButterKnife's debouncing listener drops repeat clicks that arrive in quick succession, so
      // a double tap opens one screen instead of two.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
      view = finder.findRequiredView(source, R.id.sale_intro, "method 'onClick'");
      saleIntroView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
      view = finder.findRequiredView(source, R.id.home_page, "method 'onClick'");
      homePageView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
    }

    @Override
    public void unbind() {
      // Read before super.unbind() so this local copy stays usable for clearing the fields below.
      T target = this.target;
      super.unbind();

      target.mRecyclerView = null;
      target.mPullRefreshLayout = null;
      target.mLeeLayout = null;
      target.mEmptyView = null;

      // Detaching the listeners releases the anonymous listeners, which each hold a reference to
      // the fragment.
      starDistributionView.setOnClickListener(null);
      starDistributionView = null;
      saleIntroView.setOnClickListener(null);
      saleIntroView = null;
      homePageView.setOnClickListener(null);
      homePageView = null;
    }
  }
}
