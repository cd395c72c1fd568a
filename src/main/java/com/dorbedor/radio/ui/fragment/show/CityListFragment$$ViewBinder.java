/*
 * Binds CityListFragment's two list views by id when bind is called, and clears those fields again
 * on unbind. The base fragment binder runs first on bind and on unbind.
 */
package com.dorbedor.radio.ui.fragment.show;

import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.fragment.BaseFragment$$ViewBinder;

public class CityListFragment$$ViewBinder<T extends com.dorbedor.radio.ui.fragment.show.CityListFragment> extends BaseFragment$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new CityListViewUnbinder<>(target, finder, source);
  }

  protected static class CityListViewUnbinder<T extends com.dorbedor.radio.ui.fragment.show.CityListFragment> extends BaseFragment$$ViewBinder.FragmentUnbinder<T> {
    protected CityListViewUnbinder(final T target, Finder finder, Object source) {
      super(target, finder, source);

      // findRequiredViewAsType throws if the layout lacks the id or the view is not a ListView, so
      // both fields are non-null once the constructor returns.
      target.mCityLv = finder.findRequiredViewAsType(source, R.id.city_lv, "field 'mCityLv'", ListView.class);
      target.mSectionNavi = finder.findRequiredViewAsType(source, R.id.section_navi, "field 'mSectionNavi'", ListView.class);
    }

    @Override public void unbind() {
      // The target is kept in a local so both fields can still be cleared after the base unbind
      // has run.
      T target = this.target;
      super.unbind();
      target.mCityLv = null;
      target.mSectionNavi = null;
    }
  }
}
