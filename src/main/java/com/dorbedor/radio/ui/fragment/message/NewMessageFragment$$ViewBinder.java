/*
 * Binds NewMessageFragment's ViewPager from the layout on top of the base fragment binding, and
 * clears it on unbind.
 */
package com.dorbedor.radio.ui.fragment.message;

import android.support.v4.view.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.fragment.BaseFragment$$ViewBinder;

public class NewMessageFragment$$ViewBinder<T extends NewMessageFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new MessageFragmentBinder<>(target, finder, source);
  }

  protected static class MessageFragmentBinder<T extends NewMessageFragment> extends FragmentUnbinder<T> {
    protected MessageFragmentBinder(T target, Finder finder, Object source) {
      super(target, finder, source);

      target.mViewPager = finder.findRequiredViewAsType(source, R.id.viewpager_message_list, "field 'mViewPager'", ViewPager.class);
    }

    @Override public void unbind() {
      // The target is taken into a local before super.unbind runs, and the field is cleared only
      // after the base unbind.
      NewMessageFragment target = (NewMessageFragment) this.target;

      super.unbind();

      target.mViewPager = null;
    }
  }
}
