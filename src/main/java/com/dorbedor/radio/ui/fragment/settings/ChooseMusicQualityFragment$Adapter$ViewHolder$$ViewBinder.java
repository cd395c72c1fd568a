/*
 * Looks up the four child views of one quality row inside the row's view and stores them on its
 * ViewHolder. HolderBinding keeps the holder only until unbind, which sets those fields to null
 * and drops its own reference. A second unbind on the same binding therefore throws instead of
 * silently doing nothing.
 */
package com.dorbedor.radio.ui.fragment.settings;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorbedor.radio.R;

public class ChooseMusicQualityFragment$Adapter$ViewHolder$$ViewBinder<T extends ChooseMusicQualityFragment.Adapter.ViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    return new HolderBinding<>(target, finder, source);
  }

  protected static class HolderBinding<T extends ChooseMusicQualityFragment.Adapter.ViewHolder> implements Unbinder {
    protected T target;

    protected HolderBinding(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is a required one: if the row layout lacks the id or the view has another
      // type, binding fails rather than leaving the field null.
      target.privilegeFlag = finder.findRequiredViewAsType(source, R.id.privilege_flag, "field 'privilegeFlag'", FrameLayout.class);
      target.lineOneText = finder.findRequiredViewAsType(source, R.id.line_one, "field 'lineOneText'", TextView.class);
      target.lineTwoText = finder.findRequiredViewAsType(source, R.id.line_two, "field 'lineTwoText'", TextView.class);
      target.checkedFlag = finder.findRequiredViewAsType(source, R.id.checked_flag, "field 'checkedFlag'", ImageView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A cleared target marks bindings already released, so repeated unbind calls are rejected.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.privilegeFlag = null;
      target.lineOneText = null;
      target.lineTwoText = null;
      target.checkedFlag = null;

      // Dropped last so the holder's fields are already nulled before the binding forgets it.
      this.target = null;
    }
  }
}
