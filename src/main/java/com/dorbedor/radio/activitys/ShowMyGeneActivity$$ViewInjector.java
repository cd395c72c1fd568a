package com.dorbedor.radio.activitys;

import android.view.View;

import butterknife.ButterKnife;

import com.dorbedor.radio.R;

public class ShowMyGeneActivity$$ViewInjector<T extends ShowMyGeneActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The layout must contain fragment_stack; showFragment replaces fragments inside this
    // container.
    view = finder.findRequiredView(source, R.id.fragment_stack, "field 'mFLFragmentStack'");
    target.mFLFragmentStack = finder.castView(view, R.id.fragment_stack, "field 'mFLFragmentStack'");
  }

  @Override public void reset(T target) {
    target.mFLFragmentStack = null;
  }
}
