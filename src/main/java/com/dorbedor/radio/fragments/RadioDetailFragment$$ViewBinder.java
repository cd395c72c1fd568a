/*
 * Adds a required ZoomHeadView to the BaseFragment bindings, plus a floating list button whose
 * debounced click goes to pastList(View) with the clicked view. reset chains to super and clears
 * only zoomHeadView.
 */
package com.dorbedor.radio.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.widget.observablescrollview.ZoomHeadView;

public class RadioDetailFragment$$ViewBinder<T extends RadioDetailFragment>
    extends BaseFragment$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.zoom_head_view, "field 'zoomHeadView'");
    target.zoomHeadView = finder.castView(view, R.id.zoom_head_view, "field 'zoomHeadView'");
    // The button is looked up only to attach the listener and gets no field. A missing id still
    // throws, with the method name in the message.
    view = finder.findRequiredView(source, R.id.floating_list_button, "method 'pastList'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.pastList(p0);
      }
    });
    return () -> reset(target);
  }

  @Override public void reset(T target) {
    super.reset(target);
    target.zoomHeadView = null;
  }
}
