/*
 * ButterKnife binder for ReadPlayerFragment. On bind it runs the base fragment binder and then
 * assigns the required list view to mListView; on unbind it clears the base bindings and then
 * nulls that field.
 */
package com.dorbedor.radio.ui.fragment.player;

import butterknife.Unbinder;

import com.dorbedor.radio.R;

public class ReadPlayerFragment$$ViewBinder<T extends com.dorbedor.radio.ui.fragment.player.ReadPlayerFragment> extends com.dorbedor.radio.ui.fragment.BaseFragment$$ViewBinder<T> {
  @Override 
  public Unbinder bind(butterknife.internal.Finder finder, T target, Object source) {
    return new com.dorbedor.radio.ui.fragment.player.ReadPlayerFragment$$ViewBinder.ViewUnbinder<>(target, finder, source);
  }
  protected static class ViewUnbinder<T extends com.dorbedor.radio.ui.fragment.player.ReadPlayerFragment> extends com.dorbedor.radio.ui.fragment.BaseFragment$$ViewBinder.FragmentUnbinder<T> {
    protected ViewUnbinder(T target, butterknife.internal.Finder finder, Object source) {
      super(target, finder, source);
      // Throws if the layout has no view with this id or that view is not a SwipeMenuListView, so
      // the fragment layout must contain one.
      target.mListView = finder.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", com.dorbedor.radio.ui.widget.swipemenulistview.SwipeMenuListView.class);
    }
    @Override public void unbind() {
      T target = this.target;
      super.unbind();
      target.mListView = null;
    }
  }
}
