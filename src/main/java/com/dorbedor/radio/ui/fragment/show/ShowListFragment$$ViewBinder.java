/*
 * Assigns the show list's locale label, right-side option view and sub-fragment container from the
 * inflated layout to the target's fields, once the paging base class has bound its own views.
 * Unbinding lets the base unbind first and then clears these three fields, so the fragment stops
 * referencing the old view hierarchy.
 */
package com.dorbedor.radio.ui.fragment.show;

import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.fragment.BaseListPagingFragment$$ViewBinder;

public class ShowListFragment$$ViewBinder<T extends ShowListFragment> extends BaseListPagingFragment$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new InnerUnbinder(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ShowListFragment> extends PagingFragmentUnbinder<T> {

    protected InnerUnbinder(T target, Finder finder, Object source) {
      super(target, finder, source);

      target.mLocale = finder.findRequiredViewAsType(source, R.id.top_bar_right_text, "field 'mLocale'", TextView.class);
      target.mRightOp = finder.findRequiredView(source, R.id.top_bar_right_option, "field 'mRightOp'");
      target.mSubStack = finder.findRequiredViewAsType(source, R.id.sub_fragment_stack, "field 'mSubStack'", FrameLayout.class);
    }

    @Override
    public void unbind() {
      // The target is held in a local so the three fields can still be cleared after
      // super.unbind() has run.
      T target = this.target;

      super.unbind();

      target.mLocale = null;
      target.mRightOp = null;
      target.mSubStack = null;
    }
  }
}
