/*
 * Binds the sum text view of the first account header row to its holder, and clears it later. bind
 * makes a ViewHolderHead0Binding that stores the holder and looks up the view with id sum; unbind
 * nulls that field and then the stored holder.
 */
package com.dorbedor.radio.ui.fragment.account;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorbedor.radio.R;

public class AccountFragment$ViewHolderHead0$$ViewBinder<T extends AccountFragment.ViewHolderHead0> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new ViewHolderHead0Binding<>(target, finder, source);
  }

  protected static class ViewHolderHead0Binding<T extends AccountFragment.ViewHolderHead0> implements Unbinder {
    protected T target;

    protected ViewHolderHead0Binding(T target, Finder finder, Object source) {
      this.target = target;

      target.sum = finder.findRequiredViewAsType(source, R.id.sum, "field 'sum'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws, so each binding can be cleared only
      // once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.sum = null;

      this.target = null;
    }
  }
}
