/*
 * Binds the icon, text and red-dot views of the alert row holder from its item view, and keeps
 * that holder so unbind can null the three fields. One binding can be unbound once: unbind clears
 * the stored target at the end, so a second call finds null and throws.
 */
package com.dorbedor.radio.ui.fragment.message;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorbedor.radio.R;

public class MessagesFragment$ViewHolder$$ViewBinder<T extends com.dorbedor.radio.ui.fragment.message.MessagesFragment.ViewHolder> implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new ViewHolderBinding<>(target, finder, source);
  }

  protected static class ViewHolderBinding<T extends com.dorbedor.radio.ui.fragment.message.MessagesFragment.ViewHolder> implements Unbinder {

    protected T target;

    protected ViewHolderBinding(final T target, Finder finder, Object source) {
      this.target = target;

      target.ic = finder.findRequiredViewAsType(source, R.id.ic, "field 'ic'", ImageView.class);
      target.text = finder.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
      target.redTip = finder.findRequiredViewAsType(source, R.id.red_tip, "field 'redTip'", ImageView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      target.ic = null;
      target.text = null;
      target.redTip = null;

      this.target = null;
    }
  }
}
