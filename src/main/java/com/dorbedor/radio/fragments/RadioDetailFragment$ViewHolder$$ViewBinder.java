/*
 * Fills RadioDetailFragment.ViewHolder from a row view. Six fields are cast to their types, while
 * itemRoot and leftImageMask keep the plain View. No listeners are set. The Unbinder from bind
 * calls reset to null every field again.
 */
package com.dorbedor.radio.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorbedor.radio.R;

/**
 * Binds the eight row views of item_radio_rank_list. Every id is required, so a layout missing any
 * of them throws when the holder is created.
 */
public class RadioDetailFragment$ViewHolder$$ViewBinder<T extends RadioDetailFragment.ViewHolder>
     implements ViewBinder<T> {
  /**
   * target is captured by the returned lambda without being declared final; it is never
   * reassigned, so it is effectively final.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_root, "field 'itemRoot'");
    // itemRoot is stored with no cast, so any view class under item_root fits.
    target.itemRoot = view;
    view = finder.findRequiredView(source, R.id.item_left_image, "field 'leftImage'");
    target.leftImage = finder.castView(view, R.id.item_left_image, "field 'leftImage'");
    view = finder.findRequiredView(source, R.id.item_left_index, "field 'leftIndex'");
    target.leftIndex = finder.castView(view, R.id.item_left_index, "field 'leftIndex'");
    view = finder.findRequiredView(source, R.id.item_past_list_title, "field 'listTitle'");
    target.listTitle = finder.castView(view, R.id.item_past_list_title, "field 'listTitle'");
    // The id item_past_list_time fills the field listSubtitle. Layout names and field names differ
    // here, so search by id when changing either.
    view = finder.findRequiredView(source, R.id.item_past_list_time, "field 'listSubtitle'");
    target.listSubtitle = finder.castView(view, R.id.item_past_list_time, "field 'listSubtitle'");
    view = finder.findRequiredView(source, R.id.item_past_list_right_text, "field 'listRightText'");
    target.listRightText = finder.castView(view, R.id.item_past_list_right_text, "field 'listRightText'");
    view = finder.findRequiredView(source, R.id.item_left_index_updown, "field 'leftIndexUpDown'");
    target.leftIndexUpDown = finder.castView(view, R.id.item_left_index_updown, "field 'leftIndexUpDown'");
    view = finder.findRequiredView(source, R.id.item_left_image_mask, "field 'leftImageMask'");
    // leftImageMask, like itemRoot, keeps the plain View as found.
    target.leftImageMask = view;
    return () -> reset(target);
  }

   /**
    * Nulls the same eight fields. The views themselves and their contents are left as they are.
    */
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
