/*
 * Binds a consume-record row's three text views and its share section onto a
 * ConsumeRecordAdapter.ViewHolder. It also wires a debounced click on the share section to the
 * holder's onShareClick. Calling unbind clears those fields and the listener.
 */
package com.dorbedor.radio.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorbedor.radio.R;

public class ConsumeRecordAdapter$ViewHolder$$ViewBinder<T extends ConsumeRecordAdapter.ViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // All lookups and the click wiring happen inside the Unbinder's constructor, so the holder's
    // fields are set as soon as bind returns.
    return new ConsumeRecordViewHolderUnbinder<>(target, finder, source);
  }

  protected static class ConsumeRecordViewHolderUnbinder<T extends ConsumeRecordAdapter.ViewHolder> implements Unbinder {
    protected T target;

    /**
     * This keeps its own reference to the share view, so unbind can still remove the listener
     * after target.shareSection has been nulled.
     */
    private View shareView;

    protected ConsumeRecordViewHolderUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.sum = finder.findRequiredViewAsType(source, R.id.sum, "field 'sum'", TextView.class);
      target.content = finder.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
      target.time = finder.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
      // The description names both the field and the click method, because this one view serves
      // both.
      View view = finder.findRequiredView(source, R.id.share_section, "field 'shareSection' and method 'onShareClick'");
      target.shareSection = view;
      shareView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onShareClick();
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind call throws, because the last step below nulls target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.sum = null;
      target.content = null;
      target.time = null;
      target.shareSection = null;

      // Removing the listener drops the anonymous DebouncingOnClickListener, which captures
      // target, so the view no longer holds the holder.
      shareView.setOnClickListener(null);
      shareView = null;
      this.target = null;
    }
  }
}
