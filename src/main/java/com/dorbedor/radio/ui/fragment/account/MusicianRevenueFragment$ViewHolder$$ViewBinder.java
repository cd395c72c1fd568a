/*
 * Binds the record row holder's sum, content and time text views by id, and clears them on unbind.
 */
package com.dorbedor.radio.ui.fragment.account;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorbedor.radio.R;

public class MusicianRevenueFragment$ViewHolder$$ViewBinder<T extends MusicianRevenueFragment.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new ViewHolderUnbinder<>(target, finder, source);
  }

  protected static class ViewHolderUnbinder<T extends MusicianRevenueFragment.ViewHolder> implements Unbinder {
    protected T target;

    protected ViewHolderUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.sum = finder.findRequiredViewAsType(source, R.id.sum, "field 'sum'", TextView.class);
      target.content = finder.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
      target.time = finder.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Unbinding twice is rejected, because the first call nulls target below.
      if (target == null)  throw new IllegalStateException("Bindings already cleared.");

      target.sum = null;
      target.content = null;
      target.time = null;

      // Nulling the reference marks these bindings as cleared, so a later unbind call hits the
      // check above.
      this.target = null;
    }
  }
}
