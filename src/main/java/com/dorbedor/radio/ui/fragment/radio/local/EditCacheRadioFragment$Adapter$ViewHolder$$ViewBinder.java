/*
 * Fills the six row-view fields of EditCacheRadioFragment.Adapter.ViewHolder from one row layout
 * and clears them again. Bindings keeps the holder as target from construction until unbind, which
 * nulls each field and then drops target itself.
 */
package com.dorbedor.radio.ui.fragment.radio.local;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorbedor.radio.R;

public class EditCacheRadioFragment$Adapter$ViewHolder$$ViewBinder<T extends EditCacheRadioFragment.Adapter.ViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new Bindings<T>(target, finder, source);
  }

  protected static class Bindings<T extends EditCacheRadioFragment.Adapter.ViewHolder> implements Unbinder {
    protected T target;

    protected Bindings(final T target, Finder finder, Object source) {
      this.target = target;

      target.musicName = finder.findRequiredViewAsType(source, R.id.music_name, "field 'musicName'", TextView.class);
      target.musicianName = finder.findRequiredViewAsType(source, R.id.musician_name, "field 'musicianName'", TextView.class);
      target.isHQFlag = finder.findRequiredViewAsType(source, R.id.is_hq_flag, "field 'isHQFlag'", ImageView.class);
      target.cacheFlag = finder.findRequiredViewAsType(source, R.id.flag, "field 'cacheFlag'", ImageView.class);
      target.selected = finder.findRequiredViewAsType(source, R.id.checked, "field 'selected'", ImageView.class);
      // unSelected is looked up as a plain View, matching the field's declared type, so no type
      // check is made for this id.
      target.unSelected = finder.findRequiredView(source, R.id.unchecked, "field 'unSelected'");
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws, so each Bindings can be unbound only
      // once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.musicName = null;
      target.musicianName = null;
      target.isHQFlag = null;
      target.cacheFlag = null;
      target.selected = null;
      target.unSelected = null;

      this.target = null;
    }
  }
}
