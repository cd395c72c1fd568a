/*
 * Binds the annotated view fields of LoadingErrorEmptyLayout to views found by id in a source, and
 * clears them again. bind creates a ViewBinderUnbinder whose constructor does every lookup at
 * once. The returned Unbinder's unbind nulls every field and can run only once.
 */
package com.dorbedor.radio.ui.widget.pullrefreshload;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorbedor.radio.R;

public class LoadingErrorEmptyLayout$$ViewBinder<T extends LoadingErrorEmptyLayout> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new LoadingErrorEmptyLayout$$ViewBinder.ViewBinderUnbinder<>(target, finder, source);
  }

  protected static class ViewBinderUnbinder<T extends LoadingErrorEmptyLayout> implements Unbinder {
    protected T target;

    /**
     * Each lookup needs the id to exist and the view to match the given class; the string names
     * the field for the error ButterKnife raises when either check fails.
     */
    protected ViewBinderUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.errorAction = finder.findRequiredViewAsType(source, R.id.error_action, "field 'errorAction'", Button.class);
      target.noNetLayer = finder.findRequiredViewAsType(source, R.id.no_net_layer, "field 'noNetLayer'", LinearLayout.class);
      target.loadingLayer = finder.findRequiredViewAsType(source, R.id.loading_layer, "field 'loadingLayer'", HistogramProgressBar.class);
      target.emptyTitle = finder.findRequiredViewAsType(source, R.id.empty_title, "field 'emptyTitle'", TextView.class);
      target.emptyText = finder.findRequiredViewAsType(source, R.id.empty_text, "field 'emptyText'", TextView.class);
      target.emptyAction = finder.findRequiredViewAsType(source, R.id.empty_action, "field 'emptyAction'", TextView.class);
      target.emptyLayer = finder.findRequiredViewAsType(source, R.id.empty_layer, "field 'emptyLayer'", LinearLayout.class);
      target.locateLayer = finder.findRequiredViewAsType(source, R.id.locate_layer, "field 'locateLayer'", FrameLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind call fails here because the first one cleared target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.errorAction = null;
      target.noNetLayer = null;
      target.loadingLayer = null;
      target.emptyTitle = null;
      target.emptyText = null;
      target.emptyAction = null;
      target.emptyLayer = null;
      target.locateLayer = null;

      // Dropping the target reference releases the layout and marks these bindings as cleared.
      this.target = null;
    }
  }
}
