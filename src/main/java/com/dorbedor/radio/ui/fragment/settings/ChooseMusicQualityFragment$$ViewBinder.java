/*
 * Attaches the quality screen's list view to its field when the fragment's views are bound, on top
 * of the base fragment's bindings, and sets it back to null on unbind.
 */
package com.dorbedor.radio.ui.fragment.settings;

import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.fragment.BaseFragment$$ViewBinder;

public class ChooseMusicQualityFragment$$ViewBinder<T extends ChooseMusicQualityFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    return new FragmentBinding<>(target, finder, source);
  }

  protected static class FragmentBinding<T extends ChooseMusicQualityFragment> extends BaseFragment$$ViewBinder.FragmentUnbinder<T> {
    protected FragmentBinding(final T target, Finder finder, Object source) {
      super(target, finder, source);

      // The view with id list_view must exist in the layout and be a ListView, or the lookup fails
      // at bind time.
      target.mListView = finder.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
    }

    @Override public void unbind() {
      // The target is read into a local before super.unbind(), so clearing mListView afterwards
      // does not depend on what the base class does with this.target.
      ChooseMusicQualityFragment target = (ChooseMusicQualityFragment) this.target;
      super.unbind();

      target.mListView = null;
    }
  }
}
