/*
 * Binds the gene screen's fragment container into its mFLFragmentStack field, and clears the field
 * again on unbind.
 */
package com.dorbedor.radio.activitys;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorbedor.radio.R;

public class ShowMyGeneActivity$$ViewBinder<T extends ShowMyGeneActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    View view;
    // The layout must contain fragment_stack; showFragment replaces fragments inside this
    // container.
    view = finder.findRequiredView(source, R.id.fragment_stack, "field 'mFLFragmentStack'");
    target.mFLFragmentStack = finder.castView(view, R.id.fragment_stack, "field 'mFLFragmentStack'");
    // The fragment container stays referenced until the returned Unbinder's unbind calls reset.
    return () -> reset(target);
  }

   public void reset(T target) {
    target.mFLFragmentStack = null;
  }
}
