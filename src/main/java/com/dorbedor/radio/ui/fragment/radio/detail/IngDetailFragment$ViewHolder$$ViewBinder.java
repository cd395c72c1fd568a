/*
 * Binds the six view fields of an IngDetailFragment.ViewHolder row from source by id and clears
 * them again. bind returns a ViewHolderUnbinder, which assigns the fields in its constructor and
 * keeps the holder. Its unbind nulls the fields and then the holder reference. A second unbind
 * therefore finds target null and throws IllegalStateException.
 */
package com.dorbedor.radio.ui.fragment.radio.detail;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorbedor.radio.R;

public class IngDetailFragment$ViewHolder$$ViewBinder<T extends com.dorbedor.radio.ui.fragment.radio.detail.IngDetailFragment.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new ViewHolderUnbinder<T>(target, finder, source);
  }

  protected static class ViewHolderUnbinder<T extends com.dorbedor.radio.ui.fragment.radio.detail.IngDetailFragment.ViewHolder> implements Unbinder {
    protected T target;

    protected ViewHolderUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // itemRoot is looked up as a plain View with no type check, unlike the five typed lookups
      // after it.
      target.itemRoot = finder.findRequiredView(source, R.id.item_root, "field 'itemRoot'");
      target.leftImage = finder.findRequiredViewAsType(source, R.id.item_left_image, "field 'leftImage'", ImageView.class);
      target.leftIndex = finder.findRequiredViewAsType(source, R.id.item_left_index, "field 'leftIndex'", TextView.class);
      target.listTitle = finder.findRequiredViewAsType(source, R.id.item_past_list_title, "field 'listTitle'", TextView.class);
      target.listSubtitle = finder.findRequiredViewAsType(source, R.id.item_past_list_time, "field 'listSubtitle'", TextView.class);
      target.listRightText = finder.findRequiredViewAsType(source, R.id.item_past_list_right_text, "field 'listRightText'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.itemRoot = null;
      target.leftImage = null;
      target.leftIndex = null;
      target.listTitle = null;
      target.listSubtitle = null;
      target.listRightText = null;

      this.target = null;
    }
  }
}
