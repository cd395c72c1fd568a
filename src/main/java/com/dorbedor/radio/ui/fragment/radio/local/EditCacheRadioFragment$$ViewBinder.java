/*
 * Attaches EditCacheRadioFragment's list and bottom panel to its fields and sends taps on the
 * upgrade and delete buttons to onUpgradeQuality and onDeleteClick. bind creates a Bindings whose
 * constructor does these lookups after the base binder has run. unbind undoes each step, clearing
 * the fields and the button listeners. The two button views are kept in Bindings only so that
 * unbind can detach their listeners.
 */
package com.dorbedor.radio.ui.fragment.radio.local;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.fragment.BaseFragment$$ViewBinder;

public class EditCacheRadioFragment$$ViewBinder<T extends EditCacheRadioFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new Bindings<T>(target, finder, source);
  }

  protected static class Bindings<T extends EditCacheRadioFragment> extends BaseFragment$$ViewBinder.FragmentUnbinder<T> {
    private View upgradeQualityView;
    private View deleteView;

    protected Bindings(final T target, Finder finder, Object source) {
      super(target, finder, source);

      // findRequiredViewAsType throws an exception that names the quoted field when the layout
      // lacks the id or the view has another type, so a layout change fails here instead of later
      // as a null field.
      target.mListView = finder.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
      target.mLlBottomPanel =
          finder.findRequiredViewAsType(source, R.id.operator_panel, "field 'mLlBottomPanel'", LinearLayout.class);
      upgradeQualityView = finder.findRequiredView(source, R.id.upgrade_quality, "method 'onUpgradeQuality'");
      // DebouncingOnClickListener ignores a repeat click that arrives before its reset runs on the
      // next main-thread pass, so a fast double tap calls onUpgradeQuality once.
      upgradeQualityView.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onUpgradeQuality();
        }
      });
      deleteView = finder.findRequiredView(source, R.id.delete, "method 'onDeleteClick'");
      deleteView.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onDeleteClick();
        }
      });
    }

    @Override public void unbind() {
      // The target is read before super.unbind(), so the fields below can still be cleared through
      // this local reference whatever the base class does with its own reference.
      T target = this.target;

      super.unbind();

      target.mListView = null;
      target.mLlBottomPanel = null;

      upgradeQualityView.setOnClickListener(null);
      upgradeQualityView = null;
      deleteView.setOnClickListener(null);
      deleteView = null;

    }
  }
}
