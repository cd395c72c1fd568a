/*
 * Fills the five view fields of a past-list row holder from the row view given as source: root,
 * left image, title, time and right text. itemRoot is stored as found; the other four are
 * type-checked by castView. With no base binder, the returned Unbinder only runs reset.
 */
package com.dorbedor.radio.ui.fragment.radio.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorbedor.radio.R;

public class RadioDetailPastFragment$ViewHolder$$ViewBinder<T extends RadioDetailPastFragment.ViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.item_root, "field 'itemRoot'");
    target.itemRoot = view;
    view = finder.findRequiredView(source, R.id.item_left_image, "field 'leftImage'");
    target.leftImage = (ImageView) finder.castView(view, R.id.item_left_image, "field 'leftImage'");
    // All five ids here also appear in the detail fragment's row holder binder, so a row layout
    // that satisfies that binder also satisfies this one.
    view = finder.findRequiredView(source, R.id.item_past_list_title, "field 'title'");
    target.title = (TextView) finder.castView(view, R.id.item_past_list_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.item_past_list_time, "field 'time'");
    target.time = (TextView) finder.castView(view, R.id.item_past_list_time, "field 'time'");
    view = finder.findRequiredView(source, R.id.item_past_list_right_text, "field 'rightText'");
    target.rightText = (TextView) finder.castView(view, R.id.item_past_list_right_text, "field 'rightText'");
    return () -> reset(target);
  }

   public void reset(T target) {
    target.itemRoot = null;
    target.leftImage = null;
    target.title = null;
    target.time = null;
    target.rightText = null;
  }
}
