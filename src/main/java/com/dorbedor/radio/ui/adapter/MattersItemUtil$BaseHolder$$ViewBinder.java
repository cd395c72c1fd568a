/*
 * Fills the view fields of a BaseHolder from a row's view tree, and clears them again. bind
 * creates an Unbinder whose constructor does every lookup, so binding happens when it is built and
 * unbind is the matching teardown. The binders for the holder subclasses extend both classes and
 * add their own fields on top of these.
 */
package com.dorbedor.radio.ui.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.widget.CircleImageView;

public class MattersItemUtil$BaseHolder$$ViewBinder<T extends MattersItemUtil.BaseHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new BaseHolderUnbinder<>(target, finder, source);
  }

  /**
   * Holds the target until unbind; a null target marks the bindings as already released.
   */
  protected static class BaseHolderUnbinder<T extends MattersItemUtil.BaseHolder> implements Unbinder {
    protected T target;

    protected BaseHolderUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup finds the view by id under source and casts it to the given class. The quoted
      // text names the field when a lookup fails.
      target.headPic = finder.findRequiredViewAsType(source, R.id.item_message_head_pic, "field 'headPic'", CircleImageView.class);
      target.musicianFlag = finder.findRequiredViewAsType(source, R.id.musician_flag, "field 'musicianFlag'", ImageView.class);
      target.messageName = finder.findRequiredViewAsType(source, R.id.item_message_name, "field 'messageName'", TextView.class);
      target.messageBody = finder.findRequiredViewAsType(source, R.id.item_message_body, "field 'messageBody'", TextView.class);
      target.time = finder.findRequiredViewAsType(source, R.id.item_message_time, "field 'time'", TextView.class);
      target.more = finder.findRequiredViewAsType(source, R.id.item_message_more, "field 'more'", ImageView.class);
      target.reply = finder.findRequiredViewAsType(source, R.id.item_message_reply, "field 'reply'", LinearLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind throws here, before any field is touched, so subclass unbinders that call
      // this first stop here too.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.headPic = null;
      target.musicianFlag = null;
      target.messageName = null;
      target.messageBody = null;
      target.time = null;
      target.more = null;
      target.reply = null;

      this.target = null;
    }
  }
}
