/*
 * Binds the title text view of the second account header row to its holder, and clears it later.
 * bind makes a ViewHolderHead1Binding that stores the holder and looks up the view with id title;
 * unbind nulls that field and then the stored holder.
 */
package com.dorbedor.radio.ui.fragment.account;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorbedor.radio.R;

public class AccountFragment$ViewHolderHead1$$ViewBinder<T extends AccountFragment.ViewHolderHead1> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new ViewHolderHead1Binding<>(target, finder, source);
  }

  protected static class ViewHolderHead1Binding<T extends AccountFragment.ViewHolderHead1> implements Unbinder {
    protected T target;

    protected ViewHolderHead1Binding(T target, Finder finder, Object source) {
      this.target = target;

      target.title = finder.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws, so each binding can be cleared only
      // once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.title = null;

      this.target = null;
    }
  }
}
