/*
 * Fills the eight view fields of a row holder in the radio detail past list from the row view
 * passed as source. itemRoot and leftImageMask are plain Views and are stored as found; the other
 * six go through castView, which checks each against its field's type. There is no base binder, so
 * the returned Unbinder only calls reset to null the fields.
 */
package com.dorbedor.radio.ui.fragment.radio.detail;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorbedor.radio.R;

public class RadioDetailFragment$ViewHolder$$ViewBinder<T extends RadioDetailFragment.ViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required: a row layout missing any of these ids fails binding with an error
    // quoting the field description.
    view = finder.findRequiredView(source, R.id.item_root, "field 'itemRoot'");
    target.itemRoot = view;
    view = finder.findRequiredView(source, R.id.item_left_image, "field 'leftImage'");
    target.leftImage = finder.castView(view, R.id.item_left_image, "field 'leftImage'");
    view = finder.findRequiredView(source, R.id.item_left_index, "field 'leftIndex'");
    target.leftIndex = finder.castView(view, R.id.item_left_index, "field 'leftIndex'");
    view = finder.findRequiredView(source, R.id.item_past_list_title, "field 'listTitle'");
    target.listTitle = finder.castView(view, R.id.item_past_list_title, "field 'listTitle'");
    view = finder.findRequiredView(source, R.id.item_past_list_time, "field 'listSubtitle'");
    target.listSubtitle = finder.castView(view, R.id.item_past_list_time, "field 'listSubtitle'");
    view = finder.findRequiredView(source, R.id.item_past_list_right_text, "field 'listRightText'");
    target.listRightText = finder.castView(view, R.id.item_past_list_right_text, "field 'listRightText'");
    view = finder.findRequiredView(source, R.id.item_left_index_updown, "field 'leftIndexUpDown'");
    target.leftIndexUpDown = finder.castView(view, R.id.item_left_index_updown, "field 'leftIndexUpDown'");
    view = finder.findRequiredView(source, R.id.item_left_image_mask, "field 'leftImageMask'");
    target.leftImageMask = view;
    // The lambda captures target, so each call to bind returns an Unbinder tied to that one
    // holder.
    return () -> reset(target);
  }

   public void reset(T target) {
    target.itemRoot = null;
    target.leftImage = null;
    target.leftIndex = null;
    target.listTitle = null;
    target.listSubtitle = null;
    target.listRightText = null;
    target.leftIndexUpDown = null;
    target.leftImageMask = null;
  }
}
