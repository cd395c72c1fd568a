/*
 * Wires the settings and back buttons of the empty-state fragment to its handlers after the base
 * binder has run; it keeps no view fields of its own.
 */
package com.dorbedor.radio.fragments.gene;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.dorbedor.radio.R;
import com.dorbedor.radio.fragments.BaseFragment$$ViewBinder;

public class ShowMyGeneNullFragment$$ViewBinder<T extends ShowMyGeneNullFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // With no field using this view, a missing id fails with the method name in the message.
    view = finder.findRequiredView(source, R.id.setting, "method 'onSettingClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onSettingClick();
      }
    });
    view = finder.findRequiredView(source, R.id.top_bar_back, "method 'onBackPress'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onBackPress();
      }
    });
    return () -> reset(target);
  }

  /**
   * With no fields of its own to clear, reset only hands on to the base binder so that its fields
   * are cleared.
   */
  @Override public void reset(T target) {
    super.reset(target);

  }
}
