package com.dorbedor.radio.ui.adapter;

import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.widget.CheckableRelativeLayout;
import com.dorbedor.radio.ui.widget.CircleImageView;
import com.dorbedor.radio.ui.widget.TintImageView;

/**
 * Binds ImgMultiLineHolder fields from the inflated row. It adds no click handlers, because the
 * holder sets its listeners while binding.
 */
public class ImgMultiLineItemUtil$ImgMultiLineHolder$$ViewBinder<T extends ImgMultiLineItemUtil.ImgMultiLineHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new ImgMultiLineHolderUnbinder<>(target, finder, source);
  }

  protected static class ImgMultiLineHolderUnbinder<T extends ImgMultiLineItemUtil.ImgMultiLineHolder> implements Unbinder {
    protected T target;

    protected ImgMultiLineHolderUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.iv = finder.findRequiredViewAsType(source, R.id.item_imgmultiline_img, "field 'iv'", CircleImageView.class);
      target.musicianFlag = finder.findRequiredViewAsType(source, R.id.musician_flag, "field 'musicianFlag'", ImageView.class);
      target.tv1 = finder.findRequiredViewAsType(source, R.id.item_imgmultiline_line1, "field 'tv1'", TextView.class);
      target.tv2 = finder.findRequiredViewAsType(source, R.id.item_imgmultiline_line2, "field 'tv2'", CheckedTextView.class);
      target.tv3LeftIc = finder.findRequiredViewAsType(source, R.id.item_imgmultiline_line3_ic, "field 'tv3LeftIc'", TintImageView.class);
      target.tv3 = finder.findRequiredViewAsType(source, R.id.item_imgmultiline_line3, "field 'tv3'", TextView.class);
      target.rightText = finder.findRequiredViewAsType(source, R.id.more_text, "field 'rightText'", TextView.class);
      target.rightIc = finder.findRequiredViewAsType(source, R.id.more_ic, "field 'rightIc'", TintImageView.class);
      target.rightClick = finder.findRequiredViewAsType(source, R.id.more_menu, "field 'rightClick'", FrameLayout.class);
      target.itemRoot = finder.findRequiredViewAsType(source, R.id.item_root, "field 'itemRoot'", CheckableRelativeLayout.class);
    }

    /**
     * Clears every bound view so the holder no longer keeps the row's views. It may run only once;
     * a second call throws.
     */
    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.iv = null;
      target.musicianFlag = null;
      target.tv1 = null;
      target.tv2 = null;
      target.tv3LeftIc = null;
      target.tv3 = null;
      target.rightText = null;
      target.rightIc = null;
      target.rightClick = null;
      target.itemRoot = null;

      this.target = null;
    }
  }
}
