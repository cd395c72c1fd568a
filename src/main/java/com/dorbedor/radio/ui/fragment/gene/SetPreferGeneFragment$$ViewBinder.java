/*
 * Binds the views of a SetPreferGeneFragment layout onto its fields and wires the done button, on
 * top of what the base fragment binder sets up. bind runs the base binder first, then looks up
 * each id in source, casts it to the field's type and stores it. The returned Unbinder undoes the
 * base binding and then clears these three fields.
 */
package com.dorbedor.radio.ui.fragment.gene;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.fragment.BaseFragment$$ViewBinder;

public class SetPreferGeneFragment$$ViewBinder<T extends SetPreferGeneFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    final Unbinder base = super.bind(finder, target, source);

    View view;
    // findRequiredView fails with an error quoting the description string when the id is missing
    // from source, so every id here must exist in the layout.
    view = finder.findRequiredView(source, R.id.gridView, "field 'mGridView'");
    target.mGridView = finder.castView(view, R.id.gridView, "field 'mGridView'");
    view = finder.findRequiredView(source, R.id.operator_panel, "field 'mLlBottomPanel'");
    target.mLlBottomPanel = finder.castView(view, R.id.operator_panel, "field 'mLlBottomPanel'");
    view = finder.findRequiredView(source, R.id.top_bar_back, "field 'mFlBack'");
    target.mFlBack = finder.castView(view, R.id.top_bar_back, "field 'mFlBack'");
    view = finder.findRequiredView(source, R.id.doneButton, "method 'onDoneClick'");
    // The debouncing listener filters quick repeat taps, so a burst of taps calls onDoneClick
    // once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onDoneClick();
        }
      });
    return () -> {
      base.unbind();
      reset(target);
    };
  }

  public void reset(T target) {

    target.mGridView = null;
    target.mLlBottomPanel = null;
    target.mFlBack = null;
  }
}
