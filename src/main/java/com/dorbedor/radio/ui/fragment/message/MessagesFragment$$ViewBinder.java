/*
 * Fills a MessagesFragment's list, pull-to-refresh and loading/empty/error views by resource id
 * once the base fragment binding has run, and clears the same three fields on unbind. Each lookup
 * is a required one, so a layout without one of these ids fails while the fragment is being bound,
 * not later on first use.
 */
package com.dorbedor.radio.ui.fragment.message;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.fragment.BaseFragment$$ViewBinder;
import com.dorbedor.radio.ui.widget.pullrefreshload.LoadingErrorEmptyLayout;
import com.dorbedor.radio.ui.widget.pullrefreshload.PullRefreshLayout;

public class MessagesFragment$$ViewBinder<T extends com.dorbedor.radio.ui.fragment.message.MessagesFragment> extends BaseFragment$$ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new ViewBinding<>(target, finder, source);
  }

  protected static class ViewBinding<T extends com.dorbedor.radio.ui.fragment.message.MessagesFragment> extends BaseFragment$$ViewBinder.FragmentUnbinder<T> {
    protected ViewBinding(final T target, Finder finder, Object source) {
      super(target, finder, source);

      target.recyclerView = finder.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
      target.pullRefreshLayout = finder.findRequiredViewAsType(source, R.id.pull_refresh_layout, "field 'pullRefreshLayout'", PullRefreshLayout.class);
      target.leeLayout = finder.findRequiredViewAsType(source, R.id.lee_layout, "field 'leeLayout'", LoadingErrorEmptyLayout.class);
    }

    @Override
    public void unbind() {
      // The target is captured in a local before super.unbind(), so the three fields below are
      // still cleared through this reference whatever the base unbinding does to its own state.
      MessagesFragment target = (MessagesFragment) this.target;
      super.unbind();

      target.recyclerView = null;
      target.pullRefreshLayout = null;
      target.leeLayout = null;
    }
  }
}
