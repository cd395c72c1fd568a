/*
 * Binds a history row's text and delete views into a SearchPreFragment.ViewHolder and clears them
 * on unbind; the constructor throws if either id is absent from the row, and a second unbind
 * throws because the target is already null.
 */
package com.dorbedor.radio.ui.fragment.search;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorbedor.radio.R;

// Generated code from Butter Knife. Do not modify!
public class SearchPreFragment$ViewHolder$$ViewBinder<T extends SearchPreFragment.ViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new ViewHolderUnbinder<>(target, finder, source);
  }

  protected static class ViewHolderUnbinder<T extends SearchPreFragment.ViewHolder> implements Unbinder {
    protected T target;

    protected ViewHolderUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.text = finder.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
      // delete only needs a click listener, so it is looked up as a plain View without a type
      // check.
      target.delete = finder.findRequiredView(source, R.id.delete, "field 'delete'");
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.text = null;
      target.delete = null;

      this.target = null;
    }
  }
}
