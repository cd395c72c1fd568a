/*
 * Binds the forward-like card's views on top of the base holder's fields. The unbinder's
 * constructor first lets the base unbinder bind the shared header views. It then looks up the
 * forwarded author and content views and the source-card views. unbind clears the base fields
 * first, then these.
 */
package com.dorbedor.radio.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dorbedor.radio.R;

public class MattersItemUtil$ForwardLikeHolder$$ViewBinder<T extends MattersItemUtil.ForwardLikeHolder> extends MattersItemUtil$BaseHolder$$ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new ForwardLikeHolderUnbinder<>(target, finder, source);
  }

  protected static class ForwardLikeHolderUnbinder<T extends MattersItemUtil.ForwardLikeHolder> extends BaseHolderUnbinder<T> {
    protected ForwardLikeHolderUnbinder(T target, Finder finder, Object source) {
      super(target, finder, source);

      target.forwardAuthorName = finder.findRequiredViewAsType(source, R.id.forward_like_author_name, "field 'forwardAuthorName'", TextView.class);
      target.forwardContent = finder.findRequiredViewAsType(source, R.id.forward_like_content, "field 'forwardContent'", TextView.class);
      target.playListTip = finder.findRequiredViewAsType(source, R.id.item_message_src_title_tip, "field 'playListTip'", TextView.class);
      target.messageSrcSubTitle = finder.findRequiredViewAsType(source, R.id.item_message_src_sub_title, "field 'messageSrcSubTitle'", TextView.class);
      // messageSrc is declared as a plain View, so it is looked up without a type cast.
      target.messageSrc = finder.findRequiredView(source, R.id.item_message_src, "field 'messageSrc'");
      target.messageSrcThumb = finder.findRequiredViewAsType(source, R.id.item_message_src_thumb, "field 'messageSrcThumb'", ImageView.class);
      target.messageSrcTitle = finder.findRequiredViewAsType(source, R.id.item_message_src_title, "field 'messageSrcTitle'", TextView.class);
      target.messageSrcBy = finder.findRequiredViewAsType(source, R.id.item_message_src_by, "field 'messageSrcBy'", TextView.class);
      target.messageSrcPlayIcon = finder.findRequiredViewAsType(source, R.id.item_message_src_play_icon, "field 'messageSrcPlayIcon'", ImageView.class);
    }

    @Override
    public void unbind() {
      // The target is read before super.unbind(), which nulls this.target; without this local the
      // fields below could not be reached. If the bindings were already cleared, super.unbind()
      // throws and these assignments never run.
      T target = this.target;
      super.unbind();

      target.forwardAuthorName = null;
      target.forwardContent = null;
      target.playListTip = null;
      target.messageSrcSubTitle = null;
      target.messageSrc = null;
      target.messageSrcThumb = null;
      target.messageSrcTitle = null;
      target.messageSrcBy = null;
      target.messageSrcPlayIcon = null;
    }
  }
}
