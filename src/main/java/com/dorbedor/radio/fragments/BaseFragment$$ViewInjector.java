package com.dorbedor.radio.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorbedor.radio.R;

/**
 * Binds BaseFragment's optional views and click handlers. Every id is optional, so a layout
 * without one leaves that field null or that click unbound.
 */
public class BaseFragment$$ViewInjector<T extends BaseFragment>
    implements ButterKnife.Injector<T>
{
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source)
  {
    target.mIvBlurBackgroundBelow = (ImageView) finder.castView((View) finder.findOptionalView(source, R.id.blur_background_below, null), R.id.blur_background_below, "field 'mIvBlurBackgroundBelow'");
    target.mTvTitle = (TextView) finder.castView((View) finder.findOptionalView(source, R.id.top_bar_title, null), R.id.top_bar_title, "field 'mTvTitle'");

    View view;
    view = (View) finder.findOptionalView(source, R.id.top_bar_back, null);
    if (view != null) {
      // Both back and close run back(). DebouncingOnClickListener drops rapid repeat taps.
      view.setOnClickListener(
          new DebouncingOnClickListener()
          {
            @Override
            public void doClick(View p0) {
              target.back();
            }
          });
    }

    view = (View) finder.findOptionalView(source, R.id.close, null);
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
  }

  @Override
  public void reset(T target) {

    // Only the fields are cleared; the click listeners stay on their views.
    target.mIvBlurBackgroundBelow = null;
    target.mTvTitle = null;
  }

}
