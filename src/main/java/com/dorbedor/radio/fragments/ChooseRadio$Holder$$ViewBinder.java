/*
 * Fills one ChooseRadio.Holder item with eight views, all found by required id. Six views are cast
 * to their fields' types, and mMask and mUpdateTip keep the plain View. No click handlers are set.
 * The Unbinder returned by bind calls reset, which nulls the same eight fields.
 */
package com.dorbedor.radio.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorbedor.radio.R;

public class ChooseRadio$Holder$$ViewBinder<T extends ChooseRadio.Holder> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {

    // If the layout holds a view whose class doesn't fit the field's declared type, binding fails
    // at this assignment rather than later when the holder uses it.
    target.mIvBkgImage = finder.castView((View) finder.findRequiredView(source, R.id.radio_bg_image, "field 'mIvBkgImage'"), R.id.radio_bg_image, "field 'mIvBkgImage'");
    target.mIvLeftTip = finder.castView((View) finder.findRequiredView(source, R.id.left_tip, "field 'mIvLeftTip'"), R.id.left_tip, "field 'mIvLeftTip'");
    target.mFlEnRadioNameBg = finder.castView((View) finder.findRequiredView(source, R.id.en_name_bg, "field 'mFlEnRadioNameBg'"), R.id.en_name_bg, "field 'mFlEnRadioNameBg'");
    target.mIvRightTip = finder.castView((View) finder.findRequiredView(source, R.id.right_tip, "field 'mIvRightTip'"), R.id.right_tip, "field 'mIvRightTip'");
    // mMask is stored as found, with no cast, so any view class under radio_mask fits.
    target.mMask = (View) finder.findRequiredView(source, R.id.radio_mask, "field 'mMask'");
    target.mEnRadioName = finder.castView((View) finder.findRequiredView(source, R.id.en_name, "field 'mEnRadioName'"), R.id.en_name, "field 'mEnRadioName'");
    target.mZhRadioName = finder.castView((View) finder.findRequiredView(source, R.id.zh_name, "field 'mZhRadioName'"), R.id.zh_name, "field 'mZhRadioName'");
    // R.id.red_tip is also looked up by the SideMenuWrapper binder. Each lookup searches only
    // under its own source, so the two bindings don't interfere.
    target.mUpdateTip = (View) finder.findRequiredView(source, R.id.red_tip, "field 'mUpdateTip'");
    return () -> reset(target);
  }

   /**
    * Clears every field set in bind. A holder used after unbinding sees null for all eight views.
    */
   public void reset(T target) {

    target.mIvBkgImage = null;
    target.mIvLeftTip = null;
    target.mFlEnRadioNameBg = null;
    target.mIvRightTip = null;
    target.mMask = null;
    target.mEnRadioName = null;
    target.mZhRadioName = null;
    target.mUpdateTip = null;
  }
}
