/*
 * Binds five fields of RelationActivity: its top bar, its title, and the fans/subscription switch
 * group with its two buttons. Debounced back-button clicks go to onBackClick.
 */
package com.dorbedor.radio.activitys;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.dorbedor.radio.R;

public class RelationActivity$$ViewBinder<T extends com.dorbedor.radio.activitys.RelationActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    View view;
    // Each required lookup fails the bind with the quoted field name if the view is missing.
    // castView fails it if the view's type does not match the field.
    view = finder.findRequiredView(source, R.id.top_bar, "field 'mRlTopBar'");
    target.mRlTopBar = finder.castView(view, R.id.top_bar, "field 'mRlTopBar'");
    view = finder.findRequiredView(source, R.id.top_bar_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.top_bar_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.switch_bar, "field 'mRgSwitchBar'");
    target.mRgSwitchBar = finder.castView(view, R.id.switch_bar, "field 'mRgSwitchBar'");
    view = finder.findRequiredView(source, R.id.fans, "field 'mRbFansBtn'");
    target.mRbFansBtn = finder.castView(view, R.id.fans, "field 'mRbFansBtn'");
    view = finder.findRequiredView(source, R.id.subscription, "field 'mRbSubscriptionBtn'");
    target.mRbSubscriptionBtn = finder.castView(view, R.id.subscription, "field 'mRbSubscriptionBtn'");
    view = finder.findRequiredView(source, R.id.top_bar_back, "method 'onBackClick'");
    ((View) view).setOnClickListener(
        new DebouncingOnClickListener() {
          // The clicked view is dropped, because onBackClick here takes no argument, unlike the
          // back handlers of the other screens.
          @Override public void doClick(View view) {
            target.onBackClick();
          }
        });
    return () -> reset(target);
  }

   /**
    * The back view is not stored, so only the five fields are nulled.
    */
   public void reset(T target) {
    target.mRlTopBar = null;
    target.mTvTitle = null;
    target.mRgSwitchBar = null;
    target.mRbFansBtn = null;
    target.mRbSubscriptionBtn = null;
  }
}
