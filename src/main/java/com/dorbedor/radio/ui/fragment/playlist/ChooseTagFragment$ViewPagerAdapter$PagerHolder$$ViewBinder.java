/*
 * Fills a ChooseTagFragment pager page holder's bg, name and mLabelsContainer fields from the page
 * view, and clears them again on unbind. The HolderBinding keeps the holder only until unbind, and
 * that state is how a repeated unbind is detected.
 */
package com.dorbedor.radio.ui.fragment.playlist;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.widget.LineWrapLayout;

public class ChooseTagFragment$ViewPagerAdapter$PagerHolder$$ViewBinder<T extends ChooseTagFragment.ViewPagerAdapter.PagerHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // A new binding is created for each holder; ChooseTagFragment's PagerHolder requests it from
    // ButterKnife.bind in its constructor.
    return new HolderBinding<>(target, finder, source);
  }

  protected static class HolderBinding<T extends ChooseTagFragment.ViewPagerAdapter.PagerHolder> implements Unbinder {
    protected T target;

    protected HolderBinding(T target, Finder finder, Object source) {
      this.target = target;

      target.bg = finder.findRequiredViewAsType(source, R.id.bg, "field 'bg'", ImageView.class);
      target.name = finder.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
      target.mLabelsContainer = finder.findRequiredViewAsType(source, R.id.labels_container, "field 'mLabelsContainer'", LineWrapLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds the reference already cleared and fails with IllegalStateException
      // instead of silently succeeding.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.bg = null;
      target.name = null;
      target.mLabelsContainer = null;

      // Dropping the holder reference marks this binding as spent.
      this.target = null;
    }
  }
}
