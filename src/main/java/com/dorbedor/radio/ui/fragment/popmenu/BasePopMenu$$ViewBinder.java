/*
 * Binds the optional root view of a pop menu onto the fragment and routes its clicks to
 * onRootViewClick(); unbind() undoes both. Subclass binders extend BasePopMenuUnbinder so this
 * root binding runs before their own.
 */
package com.dorbedor.radio.ui.fragment.popmenu;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.fragment.BaseFragment$$ViewBinder;

public class BasePopMenu$$ViewBinder<T extends BasePopMenu> extends
    BaseFragment$$ViewBinder<T> {

  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new BasePopMenuUnbinder<>(target, finder, source);
  }

  protected static class BasePopMenuUnbinder<T extends BasePopMenu> extends FragmentUnbinder<T> {
    /**
     * Kept only when root_view exists, so unbind() knows whether a listener must be detached.
     */
    private View rootView;

    protected BasePopMenuUnbinder(final T target, Finder finder, Object source) {
      super(target, finder, source);
      View view;
      view = finder.findOptionalView(source, R.id.root_view);
      target.mRootView = (android.view.View)view;
      if (view != null) {
        rootView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(android.view.View view) {
            target.onRootViewClick();
          }
        });
      }
    }

    @Override
    public void unbind() {
      // Read before super.unbind() so the root field below is cleared on the same fragment.
      T target = this.target;
      super.unbind();
      target.mRootView = null;

      if (rootView != null) {
        rootView.setOnClickListener(null);
        rootView = null;
      }
    }
  }
}
