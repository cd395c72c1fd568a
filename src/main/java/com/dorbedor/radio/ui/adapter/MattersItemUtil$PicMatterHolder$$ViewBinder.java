/*
 * Binds the nine-image grid of a picture matter holder in addition to the base holder's views, and
 * clears it after the base fields on unbind.
 */
package com.dorbedor.radio.ui.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.widget.NineImageView;

public class MattersItemUtil$PicMatterHolder$$ViewBinder<T extends MattersItemUtil.PicMatterHolder> extends MattersItemUtil$BaseHolder$$ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new PicMatterHolderUnbinder<>(target, finder, source);
  }

  protected static class PicMatterHolderUnbinder<T extends MattersItemUtil.PicMatterHolder> extends BaseHolderUnbinder<T> {
    protected PicMatterHolderUnbinder(T target, Finder finder, Object source) {
      super(target, finder, source);

      target.nineImage = finder.findRequiredViewAsType(source, R.id.item_nine_image, "field 'nineImage'", NineImageView.class);
    }

    @Override
    public void unbind() {
      // Saved first because super.unbind() sets this.target to null and throws on a repeated call.
      T target = this.target;
      super.unbind();

      target.nineImage = null;
    }
  }
}
