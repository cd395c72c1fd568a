/*
 * Binds five views of one past-list row into RadioDetailPastFragment.ViewHolder by required id.
 * itemRoot stays a plain View and the others are cast to ImageView or TextView. reset nulls all
 * five.
 */
package com.dorbedor.radio.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorbedor.radio.R;

public class RadioDetailPastFragment$ViewHolder$$ViewBinder<T extends com.dorbedor.radio.fragments.RadioDetailPastFragment.ViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {

    View view;
    // item_root, item_left_image and the item_past_list_* ids are also looked up by
    // RadioDetailFragment$ViewHolder$$ViewBinder, so renaming one of them affects both binders.
    view = finder.findRequiredView(source, R.id.item_root, "field 'itemRoot'");
    target.itemRoot = view;
    view = finder.findRequiredView(source, R.id.item_left_image, "field 'leftImage'");
    target.leftImage = (ImageView) finder.castView(view, R.id.item_left_image, "field 'leftImage'");
    view = finder.findRequiredView(source, R.id.item_past_list_title, "field 'title'");
    target.title = (TextView) finder.castView(view, R.id.item_past_list_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.item_past_list_time, "field 'time'");
    target.time = (TextView) finder.castView(view, R.id.item_past_list_time, "field 'time'");
    view = finder.findRequiredView(source, R.id.item_past_list_right_text, "field 'rightText'");
    target.rightText = (TextView) finder.castView(view, R.id.item_past_list_right_text, "field 'rightText'");
    return () -> reset(target);
  }

   /**
    * Clears the five fields. The Unbinder from bind is the only caller shown.
    */
   public void reset(T target) {

    target.itemRoot = null;
    target.leftImage = null;
    target.title = null;
    target.time = null;
    target.rightText = null;
  }
}
