/*
 * Connects an AccountFragment to the views of its inflated layout, and disconnects it again. bind
 * creates an AccountFragmentBinding. Its constructor lets the base fragment binding run first,
 * then looks up each required view by id and assigns it to the matching fragment field. It also
 * wires the support-musician view so that a click reaches the fragment's onClick. unbind reverses
 * this: the base unbind runs first, then every fragment field is nulled and the click listener is
 * removed.
 */
package com.dorbedor.radio.ui.fragment.account;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.fragment.BaseFragment$$ViewBinder;
import com.dorbedor.radio.ui.widget.pullrefreshload.LoadingErrorEmptyLayout;
import com.dorbedor.radio.ui.widget.pullrefreshload.PullRefreshLayout;

public class AccountFragment$$ViewBinder<T extends AccountFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new AccountFragmentBinding<>(target, finder, source);
  }

  protected static class AccountFragmentBinding<T extends AccountFragment> extends BaseFragment$$ViewBinder.FragmentUnbinder<T> {
    /**
     * Kept only so unbind can detach the click listener, because the fragment has no field for
     * this view.
     */
    private View supportMusicianView;

    protected AccountFragmentBinding(final T target, Finder finder, Object source) {
      super(target, finder, source);

      target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
      target.mPullRefreshLayout = finder.findRequiredViewAsType(source, R.id.pull_refresh_layout, "field 'mPullRefreshLayout'", PullRefreshLayout.class);
      target.mLeeLayout = finder.findRequiredViewAsType(source, R.id.lee_layout, "field 'mLeeLayout'", LoadingErrorEmptyLayout.class);
      target.mEmptyView = finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
      target.mConsumeSum = finder.findRequiredViewAsType(source, R.id.sum, "field 'mConsumeSum'", TextView.class);
      // The view with id title is stored as the fragment's record-count text.
      target.mConsumeRecordCount = finder.findRequiredViewAsType(source, R.id.title, "field 'mConsumeRecordCount'", TextView.class);
      supportMusicianView = finder.findRequiredView(source, R.id.support_musician, "method 'onClick'");
      // The debouncing listener passes each accepted click to doClick, which forwards it to
      // onClick on the final target captured from the constructor parameter.
      supportMusicianView.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
    }

    @Override public void unbind() {
      // Copied to a local before super.unbind runs, so the fields below are cleared on this same
      // fragment whatever the base unbind does with this.target.
      T target = this.target;

      super.unbind();

      target.mRecyclerView = null;
      target.mPullRefreshLayout = null;
      target.mLeeLayout = null;
      target.mEmptyView = null;
      target.mConsumeSum = null;
      target.mConsumeRecordCount = null;

      supportMusicianView.setOnClickListener(null);
      supportMusicianView = null;
    }
  }
}
