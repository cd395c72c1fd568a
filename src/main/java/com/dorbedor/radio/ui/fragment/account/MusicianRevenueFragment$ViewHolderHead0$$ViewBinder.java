/*
 * Binds the total-income header holder's single sum text view, and clears it on unbind. bind must
 * run before unbind, and unbind may run only once.
 */
package com.dorbedor.radio.ui.fragment.account;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorbedor.radio.R;

public class MusicianRevenueFragment$ViewHolderHead0$$ViewBinder<T extends MusicianRevenueFragment.ViewHolderHead0> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new ViewHolderHead0Unbinder<>(target, finder, source);
  }

  protected static class ViewHolderHead0Unbinder<T extends MusicianRevenueFragment.ViewHolderHead0> implements Unbinder {
    protected T target;

    protected ViewHolderHead0Unbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.sum = finder.findRequiredViewAsType(source, R.id.sum, "field 'sum'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind throws, because target is nulled at the end of the first call.
      if (target == null)  throw new IllegalStateException("Bindings already cleared.");

      target.sum = null;

      this.target = null;
    }
  }
}
