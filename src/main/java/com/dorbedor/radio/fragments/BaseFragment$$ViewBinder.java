/*
 * Binds the views and click handlers that the other fragment binders share: an optional blurred
 * background image, an optional title, and back and close buttons that both call the fragment's
 * back(). Every lookup here is optional, so a layout may leave any of them out. Subclass binders
 * call this bind first and call super.reset from their own reset.
 */
package com.dorbedor.radio.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.dorbedor.radio.R;

public class BaseFragment$$ViewBinder<T extends BaseFragment>
    implements ViewBinder<T>
{
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source)
  {
    // findOptionalView returns null when the layout has no such id, so either field may still be
    // null after binding and the fragment must check before use.
    target.mIvBlurBackgroundBelow = (ImageView) finder.castView((View) finder.findOptionalView(source, R.id.blur_background_below), R.id.blur_background_below, "field 'mIvBlurBackgroundBelow'");
    target.mTvTitle = (TextView) finder.castView((View) finder.findOptionalView(source, R.id.top_bar_title), R.id.top_bar_title, "field 'mTvTitle'");

    View view;
    // The same local is reused for each button because the button is only needed long enough to
    // attach its listener; it is never stored in a field.
    view = (View) finder.findOptionalView(source, R.id.top_bar_back);
    // The null check lets layouts without a back button bind without error and without a listener.
    if (view != null) {
      view.setOnClickListener(
          new DebouncingOnClickListener()
          {
            @Override
            public void doClick(View p0) {
              target.back();
            }
          });
    }

    // The close button is wired to the same back() call as top_bar_back, so either one leaves the
    // screen the same way.
    view = (View) finder.findOptionalView(source, R.id.close);
    if (view != null) {
      view.setOnClickListener(
          new DebouncingOnClickListener()
          {
            @Override
            public void doClick(View p0) {
              target.back();
            }
          });
    }
    return () -> reset(target);
  }

  
  /**
   * This clears only the two fields. The listeners attached in bind stay on their views. Subclass
   * overrides call this first.
   */
  public void reset(T target) {

    target.mIvBlurBackgroundBelow = null;
    target.mTvTitle = null;
  }

}
