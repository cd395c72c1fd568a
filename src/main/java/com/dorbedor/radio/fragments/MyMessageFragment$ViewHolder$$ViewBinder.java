/*
 * Binds the nine views of one message row into MyMessageFragment.ViewHolder using required
 * lookups, with no click handlers. messageSrc stays a plain View while the other eight are cast to
 * their field types. bind returns an Unbinder that runs reset, which nulls all nine fields.
 */
package com.dorbedor.radio.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorbedor.radio.R;

public class MyMessageFragment$ViewHolder$$ViewBinder<T extends com.dorbedor.radio.fragments.MyMessageFragment.ViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // One local carries each found view into its field. The order of the lookups only decides
    // which missing id is reported first.
    View view;
    // This throws at the first id the row layout lacks, so a holder cannot be built from a layout
    // that is missing any of these nine ids.
    view = finder.findRequiredView(source, R.id.item_message_head_pic, "field 'messageHeadPic'");
    target.messageHeadPic = finder.castView(view, R.id.item_message_head_pic, "field 'messageHeadPic'");
    view = finder.findRequiredView(source, R.id.item_message_name, "field 'messageName'");
    target.messageName = finder.castView(view, R.id.item_message_name, "field 'messageName'");
    view = finder.findRequiredView(source, R.id.item_message_body, "field 'messageBody'");
    target.messageBody = finder.castView(view, R.id.item_message_body, "field 'messageBody'");
    view = finder.findRequiredView(source, R.id.item_message_src, "field 'messageSrc'");
    // messageSrc is assigned without castView, because its field accepts the View as found.
    target.messageSrc = view;
    view = finder.findRequiredView(source, R.id.item_message_src_thumb, "field 'messageSrcThumb'");
    // Each castView result is assigned to its field's own type. A view of another class under that
    // id fails at this assignment, with the field name in the message.
    target.messageSrcThumb = finder.castView(view, R.id.item_message_src_thumb, "field 'messageSrcThumb'");
    view = finder.findRequiredView(source, R.id.item_message_src_title, "field 'messageSrcTitle'");
    target.messageSrcTitle = finder.castView(view, R.id.item_message_src_title, "field 'messageSrcTitle'");
    view = finder.findRequiredView(source, R.id.item_message_time, "field 'messageTime'");
    target.messageTime = finder.castView(view, R.id.item_message_time, "field 'messageTime'");
    view = finder.findRequiredView(source, R.id.item_message_reply, "field 'messageReply'");
    target.messageReply = finder.castView(view, R.id.item_message_reply, "field 'messageReply'");
    view = finder.findRequiredView(source, R.id.item_message_more, "field 'messageMore'");
    target.messageMore = finder.castView(view, R.id.item_message_more, "field 'messageMore'");
    return () -> reset(target);
  }

   /**
    * Clears every field set in bind. Any later use of this holder's views sees null.
    */
   public void reset(T target) {
    target.messageHeadPic = null;
    target.messageName = null;
    target.messageBody = null;
    target.messageSrc = null;
    target.messageSrcThumb = null;
    target.messageSrcTitle = null;
    target.messageTime = null;
    target.messageReply = null;
    target.messageMore = null;
  }
}
