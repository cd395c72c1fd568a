/*
 * Butter Knife binder for the banner list screen. It adds the top bar and its right-option
 * container to what the paging base binder binds, checking their types as RelativeLayout and
 * FrameLayout. It clears both on unbind().
 */
package com.dorbedor.radio.ui.fragment.settings;

import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.fragment.BaseListPagingFragment$$ViewBinder;

public class BannerFragment$$ViewBinder<T extends BannerFragment> extends BaseListPagingFragment$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new BannerBinding<>(target, finder, source);
  }

  protected static class BannerBinding<T extends BannerFragment> extends PagingFragmentUnbinder<T> {
    protected BannerBinding(T target, Finder finder, Object source) {
      // The base paging bindings are set up before these two lookups.
      super(target, finder, source);

      target.mTopBar = finder.findRequiredViewAsType(source, R.id.top_bar, "field 'mTopBar'", RelativeLayout.class);
      target.mFlRightOption = finder.findRequiredViewAsType(source, R.id.top_bar_right_option, "field 'mFlRightOption'", FrameLayout.class);
    }

    @Override
    public void unbind() {
      // Read into a local before super.unbind(), so both fields below are cleared through it.
      T target = this.target;

      super.unbind();

      target.mTopBar = null;
      target.mFlRightOption = null;
    }
  }
}
