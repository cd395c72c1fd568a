/*
 * Binds a RadioDetailFragment's zoom header, top-bar option icon and floating list button, and
 * wires two click handlers, after the base fragment binder has run. The floating button is both a
 * field and a click source; the top-bar option is only a click source and is not kept in a field.
 * The returned Unbinder undoes the base binding, then nulls the three fields.
 */
package com.dorbedor.radio.ui.fragment.radio.detail;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.fragment.BaseFragment$$ViewBinder;

public class RadioDetailFragment$$ViewBinder<T extends RadioDetailFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    final Unbinder base = super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.zoom_head_view, "field 'zoomHeadView'");
    target.zoomHeadView = finder.castView(view, R.id.zoom_head_view, "field 'zoomHeadView'");
    view = finder.findRequiredView(source, R.id.top_bar_right_option_ic, "field 'rightOptionIc'");
    target.rightOptionIc = finder.castView(view, R.id.top_bar_right_option_ic, "field 'rightOptionIc'");
    // One lookup serves both the listButton field and the pastList handler, which is why the
    // description names both.
    view = finder.findRequiredView(source, R.id.floating_list_button, "field 'listButton' and method 'pastList'");
    target.listButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.pastList(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.top_bar_right_option, "method 'ingRule'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.ingRule(p0);
      }
    });
    return () -> {
      base.unbind();
      reset(target);
    };
  }

  public void reset(T target) {

    target.zoomHeadView = null;
    target.rightOptionIc = null;
    target.listButton = null;
  }
}
