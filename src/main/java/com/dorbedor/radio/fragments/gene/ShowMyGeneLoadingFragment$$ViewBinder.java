/*
 * Binds the progress bar field of the loading fragment and routes clicks on its two radio buttons
 * and the back button to the fragment's handlers, after the base binder has run; reset clears only
 * the progress bar field.
 */
package com.dorbedor.radio.fragments.gene;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.dorbedor.radio.R;
import com.dorbedor.radio.fragments.BaseFragment$$ViewBinder;

public class ShowMyGeneLoadingFragment$$ViewBinder<T extends ShowMyGeneLoadingFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // mProgressBar is the one view kept in a field, so it is the one field that reset sets back to
    // null.
    view = finder.findRequiredView(source, R.id.compute_progress, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.compute_progress, "field 'mProgressBar'");
    // Each button gets its own debouncing listener that calls a no-argument handler and ignores
    // the clicked view passed as p0.
    view = finder.findRequiredView(source, R.id.radio_now, "method 'onNowClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onNowClick();
      }
    });
    view = finder.findRequiredView(source, R.id.radio_ing, "method 'onIngClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onIngClick();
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

  @Override public void reset(T target) {
    super.reset(target);

    target.mProgressBar = null;
  }
}
