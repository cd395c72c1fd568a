/*
 * Butter Knife binding for RecommendFollowFragment. bind creates a RecommendFollowBinder, whose
 * constructor first runs the base fragment binder. It then finds the top-bar text and action, the
 * pull-refresh layout, the loading/error/empty layout and the recycler view in source and stores
 * them on the fragment. unbind clears those same fields.
 */
package com.dorbedor.radio.ui.fragment.track;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.fragment.BaseFragment$$ViewBinder;
import com.dorbedor.radio.ui.widget.pullrefreshload.LoadingErrorEmptyLayout;
import com.dorbedor.radio.ui.widget.pullrefreshload.PullRefreshLayout;

public class RecommendFollowFragment$$ViewBinder<T extends RecommendFollowFragment> extends BaseFragment$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new RecommendFollowFragment$$ViewBinder.RecommendFollowBinder<T>(target, finder, source);
  }

  protected static class RecommendFollowBinder<T extends RecommendFollowFragment> extends BaseFragment$$ViewBinder.FragmentUnbinder<T> {
    protected RecommendFollowBinder(final T target, Finder finder, Object source) {
      super(target, finder, source);
      // Each required lookup fails with an error naming the quoted field when the id is absent
      // from the layout, so every id here must exist in the fragment's layout.
      target.topRightText = finder.findRequiredViewAsType(source, R.id.top_bar_right_text, "field 'topRightText'", TextView.class);
      target.rightAction = finder.findRequiredView(source, R.id.top_bar_right_option, "field 'rightAction'");
      target.refreshLayout = finder.findRequiredViewAsType(source, R.id.pull_refresh_layout, "field 'refreshLayout'", PullRefreshLayout.class);
      target.leeLayout = finder.findRequiredViewAsType(source, R.id.lee_layout, "field 'leeLayout'", LoadingErrorEmptyLayout.class);
      target.recyclerView = finder.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
      // The target is read into a local before super.unbind() so the view fields can still be
      // nulled through it afterwards.
      RecommendFollowFragment target = this.target;
      super.unbind();
      target.topRightText = null;
      target.rightAction = null;
      target.refreshLayout = null;
      target.leeLayout = null;
      target.recyclerView = null;
    }
  }
}
