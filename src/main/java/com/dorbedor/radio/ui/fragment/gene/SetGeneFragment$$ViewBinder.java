/*
 * Connects SetGeneFragment's grid, bottom panel and back button to its fields, and sends taps on
 * the done button to onDoneClick. The constructor finds each view through the Finder and also
 * keeps the done view, so unbind can remove its listener. unbind lets the base class unbind, then
 * nulls the target fields and the kept view.
 */
package com.dorbedor.radio.ui.fragment.gene;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.fragment.BaseFragment$$ViewBinder;

public class SetGeneFragment$$ViewBinder<T extends SetGeneFragment> extends BaseFragment$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new Binding<T>(target, finder, source);
  }

  protected static class Binding<T extends SetGeneFragment> extends BaseFragment$$ViewBinder.FragmentUnbinder<T> {
    private View doneView;

    protected Binding(final T target, Finder finder, Object source) {
      super(target, finder, source);

      View view;
      target.mGridView = finder.findRequiredViewAsType(source, R.id.gridView, "field 'mGridView'", GridView.class);
      // Each checked type must match the view class in the layout, or binding fails with the
      // quoted field description.
      target.mLlBottomPanel = finder.findRequiredViewAsType(source, R.id.operator_panel, "field 'mLlBottomPanel'", FrameLayout.class);
      target.mFlBack = finder.findRequiredViewAsType(source, R.id.top_bar_back, "field 'mFlBack'", FrameLayout.class);
      view = finder.findRequiredView(source, R.id.doneButton, "method 'onDoneClick'");
      doneView = view;
      // The debouncing listener ignores taps in quick succession, so one burst of taps starts a
      // single save.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onDoneClick();
        }
      });
    }

    @Override
    public void unbind() {
      // The target is held locally before super.unbind(), so the fields can be cleared afterwards.
      T target = this.target;
      super.unbind();
      target.mGridView = null;
      target.mLlBottomPanel = null;
      target.mFlBack = null;

      doneView.setOnClickListener(null);
      doneView = null;
    }
  }
}
