/*
 * Binds the record-count header holder's title text view, and clears it on unbind. bind must run
 * before unbind, and unbind may run only once.
 */
package com.dorbedor.radio.ui.fragment.account;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorbedor.radio.R;

public class MusicianRevenueFragment$ViewHolderHead1$$ViewBinder<T extends MusicianRevenueFragment.ViewHolderHead1> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new ViewHolderHead1Unbinder<>(target, finder, source);
  }

  protected static class ViewHolderHead1Unbinder<T extends MusicianRevenueFragment.ViewHolderHead1> implements Unbinder {
    protected T target;

    protected ViewHolderHead1Unbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.title = finder.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind throws, because the first call leaves target null.
      if (target == null)  throw new IllegalStateException("Bindings already cleared.");

      target.title = null;

      this.target = null;
    }
  }
}
