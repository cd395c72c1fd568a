/*
 * Fills a message row holder's fields from the row view and returns an Unbinder whose only job is
 * reset. Each field follows the same two steps: findRequiredView fails if the id is missing, and
 * castView fails if the view has another type. In either error the description string names the
 * field, which points a layout mismatch to the exact field.
 */
package com.dorbedor.radio.ui.fragment.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorbedor.radio.R;

/**
 * Binds the ten views of one message row. Every id is required in item_message_list. messageSrc is
 * taken as a plain View with no cast, because only its visibility and click listener are used.
 */
public class MessageFragment$ListViewHolder$$ViewBinder<T extends MessageFragment.ListViewHolder> implements ViewBinder<T> {
    /**
     * source is the row view the holder is built for, so each lookup finds that row's own child
     * views.
     */
    @Override public Unbinder bind(final Finder finder, final T target, Object source) {
        target.messageHeadPic = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.item_message_head_pic, "field 'messageHeadPic'"), R.id.item_message_head_pic, "field 'messageHeadPic'");
        target.messageName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.item_message_name, "field 'messageName'"), R.id.item_message_name, "field 'messageName'");
        target.messageBody = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.item_message_body, "field 'messageBody'"), R.id.item_message_body, "field 'messageBody'");
        // There is no castView step here, since the field's type is View and any found view fits.
        target.messageSrc = (View) finder.findRequiredView(source, R.id.item_message_src, "field 'messageSrc'");
        target.messageSrcThumb = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.item_message_src_thumb, "field 'messageSrcThumb'"), R.id.item_message_src_thumb, "field 'messageSrcThumb'");
        target.messageSrcTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.item_message_src_title, "field 'messageSrcTitle'"), R.id.item_message_src_title, "field 'messageSrcTitle'");
        target.messageSrcPlayIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.item_message_src_play_icon, "field 'messageSrcPlayIcon'"), R.id.item_message_src_play_icon, "field 'messageSrcPlayIcon'");
        target.messageTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.item_message_time, "field 'messageTime'"), R.id.item_message_time, "field 'messageTime'");
        target.messageReply = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.item_message_reply, "field 'messageReply'"), R.id.item_message_reply, "field 'messageReply'");
        target.messageMore = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.item_message_more, "field 'messageMore'"), R.id.item_message_more, "field 'messageMore'");
      // There is no base binder to chain and no click listener was set, so unbinding only means
      // reset.
      return () -> reset(target);
    }

    /**
     * Nulls every row field, so a released holder keeps no views.
     */
     public void reset(T target) {
        // Fields are cleared in bind order. Afterwards each one is null, so row code must not use
        // them until bind runs again.
        target.messageHeadPic = null;
        target.messageName = null;
        target.messageBody = null;
        target.messageSrc = null;
        target.messageSrcThumb = null;
        target.messageSrcTitle = null;
        target.messageSrcPlayIcon = null;
        target.messageTime = null;
        target.messageReply = null;
        target.messageMore = null;
    }
}
