/*
 * Binds SearchFragment's views. bind returns an unbinder whose constructor first runs the base
 * fragment binding, then looks up each required view by id in source and assigns it to the
 * matching field. unbind runs the base unbinding and then sets each of these fields to null.
 */
package com.dorbedor.radio.ui.fragment.search;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.fragment.BaseFragment$$ViewBinder;

/**
 * The type parameter accepts any subclass of SearchFragment, so subclasses can reuse this binder.
 */
public class SearchFragment$$ViewBinder<T extends SearchFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new SearchFragmentUnbinder<T>(target, finder, source);
  }
  protected static class SearchFragmentUnbinder<T extends SearchFragment> extends BaseFragment$$ViewBinder.FragmentUnbinder<T> {
    protected SearchFragmentUnbinder(final T target, final Finder finder, final Object source) { super(target, finder, source);
      // Each lookup is required, so binding fails at once if an id is missing or, for the typed
      // lookups, the view has a different class. mDisplayArea is taken as a plain View.
      target.mStatus = finder.findRequiredViewAsType(source, R.id.search_status, "field 'mStatus'", FrameLayout.class);
      target.mEt = finder.findRequiredViewAsType(source, R.id.search_et, "field 'mEt'", EditText.class);
      target.mSearchBar = finder.findRequiredViewAsType(source, R.id.search_top_bar, "field 'mSearchBar'", LinearLayout.class);
      target.mResultTab = finder.findRequiredViewAsType(source, R.id.search_result_tab, "field 'mResultTab'", TabLayout.class);
      target.mResultVp = finder.findRequiredViewAsType(source, R.id.search_result_vp, "field 'mResultVp'", ViewPager.class);
      target.mResult = finder.findRequiredViewAsType(source, R.id.search_result, "field 'mResult'", LinearLayout.class);
      target.mDisplayArea = finder.findRequiredView(source, R.id.search_display_area, "field 'mDisplayArea'");
    }

    @Override public void unbind() {
      T target = this.target;
      super.unbind();
      target.mStatus = null;
      target.mEt = null;
      target.mSearchBar = null;
      target.mResultTab = null;
      target.mResultVp = null;
      target.mResult = null;
      target.mDisplayArea = null;
    }
  }
}
