/*
 * Binds the vertical pager of NewChooseRadioFragment. bind returns a holder whose constructor
 * finds the view_pager view, checked to be a VerticalViewPager, and stores it in the fragment's
 * viewPager field. The holder's unbind clears that field after the base unbinder has run.
 */
package com.dorbedor.radio.ui.fragment.radio;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.fragment.BaseFragment$$ViewBinder;
import com.dorbedor.radio.ui.widget.VerticalViewPager;

public class NewChooseRadioFragment$$ViewBinder<T extends NewChooseRadioFragment> extends BaseFragment$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new ChooseRadioBoundHolder<>(target, finder, source);
  }
  protected static class ChooseRadioBoundHolder<T extends NewChooseRadioFragment> extends FragmentUnbinder<T> {

    protected ChooseRadioBoundHolder(final T target, Finder finder, Object source) {
      super(target, finder, source);
      // The description string only names the field in the error raised when the id is missing or
      // the view has the wrong type.
      target.viewPager = finder.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'",
          VerticalViewPager.class);
    }

    @Override
    public void unbind() {
      final T target = this.target;
      super.unbind();
      target.viewPager = null;

    }
  }
}
