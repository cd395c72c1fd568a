/*
 * Butter Knife binding for TrackParentFragment. After the base fragment binder runs, the
 * constructor finds the view pager and tab layout in source and assigns them to the fragment.
 * unbind nulls both fields after the base unbind.
 */
package com.dorbedor.radio.ui.fragment.track;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.fragment.BaseFragment$$ViewBinder;

public class TrackParentFragment$$ViewBinder<T extends TrackParentFragment> extends BaseFragment$$ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new TrackParentFragment$$ViewBinder.TrackParentBinder<T>(target, finder, source);
  }

  protected static class TrackParentBinder<T extends TrackParentFragment> extends BaseFragment$$ViewBinder.FragmentUnbinder<T> {
    protected TrackParentBinder(final T target, Finder finder, Object source) {
      super(target, finder, source);
      target.mViewPager = finder.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
      // A missing view_pager or tab id fails the lookup with an error that names the quoted field.
      target.mTabLayout = finder.findRequiredViewAsType(source, R.id.tab, "field 'mTabLayout'", TabLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      super.unbind();
      target.mViewPager = null;
      target.mTabLayout = null;
    }
  }
}
