/*
 * Binds a matter holder's source-card views (the clickable card with its thumbnail, texts and play
 * icon) after the base unbinder has bound the shared header views. unbind clears the base fields
 * first, then the card fields.
 */
package com.dorbedor.radio.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dorbedor.radio.R;

public class MattersItemUtil$MatterHolder$$ViewBinder<T extends MattersItemUtil.MatterHolder> extends MattersItemUtil$BaseHolder$$ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new MatterHolderUnbinder<>(target, finder, source);
  }

  protected static class MatterHolderUnbinder<T extends MattersItemUtil.MatterHolder> extends BaseHolderUnbinder<T> {
    protected MatterHolderUnbinder(T target, Finder finder, Object source) {
      super(target, finder, source);

      // The card container is kept as a plain View, since its holder only needs View methods on
      // it.
      target.messageSrc = finder.findRequiredView(source, R.id.item_message_src, "field 'messageSrc'");
      target.messageSrcThumb = finder.findRequiredViewAsType(source, R.id.item_message_src_thumb, "field 'messageSrcThumb'", ImageView.class);
      target.messageSrcTitle = finder.findRequiredViewAsType(source, R.id.item_message_src_title, "field 'messageSrcTitle'", TextView.class);
      target.messageSrcBy = finder.findRequiredViewAsType(source, R.id.item_message_src_by, "field 'messageSrcBy'", TextView.class);
      target.messageSrcPlayIcon = finder.findRequiredViewAsType(source, R.id.item_message_src_play_icon, "field 'messageSrcPlayIcon'", ImageView.class);
      target.playListTip = finder.findRequiredViewAsType(source, R.id.item_message_src_title_tip, "field 'playListTip'", TextView.class);
      target.messageSrcSubTitle = finder.findRequiredViewAsType(source, R.id.item_message_src_sub_title, "field 'messageSrcSubTitle'", TextView.class);
    }

    @Override
    public void unbind() {
      // Captured before super.unbind() clears this.target, so the card fields can still be reset
      // afterwards.
      T target = this.target;
      super.unbind();

      target.messageSrc = null;
      target.messageSrcThumb = null;
      target.messageSrcTitle = null;
      target.messageSrcBy = null;
      target.messageSrcPlayIcon = null;
      target.playListTip = null;
      target.messageSrcSubTitle = null;
    }
  }
}
