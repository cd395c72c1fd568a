/*
 * Binds a RelationshipFragment's top bar, separator, switch bar with its fans and subscription
 * buttons, and ViewPager, after the base fragment binder has run. Each field is found by a
 * required lookup and, except the separator, which is a plain View, checked against its field type
 * by castView. The returned Unbinder undoes the base binding first and then nulls these six fields
 * through reset.
 */
package com.dorbedor.radio.ui.fragment.relationship;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.fragment.BaseFragment$$ViewBinder;

public class RelationshipFragment$$ViewBinder<T extends RelationshipFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    // Calling super.bind first lets the base class bind its own fields and yields the Unbinder
    // that the returned one chains to.
    final Unbinder base = super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.top_bar, "field 'mRlTopBar'");
    target.mRlTopBar = (RelativeLayout) finder.castView(view, R.id.top_bar, "field 'mRlTopBar'");
    view = finder.findRequiredView(source, R.id.separate, "field 'mSeparate'");
    target.mSeparate = view;
    view = finder.findRequiredView(source, R.id.switch_bar, "field 'mRgSwitchBar'");
    target.mRgSwitchBar = (RadioGroup) finder.castView(view, R.id.switch_bar, "field 'mRgSwitchBar'");
    view = finder.findRequiredView(source, R.id.fans, "field 'mRbFansBtn'");
    target.mRbFansBtn = (RadioButton) finder.castView(view, R.id.fans, "field 'mRbFansBtn'");
    view = finder.findRequiredView(source, R.id.subscription, "field 'mRbSubscriptionBtn'");
    target.mRbSubscriptionBtn = (RadioButton) finder.castView(view, R.id.subscription, "field 'mRbSubscriptionBtn'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) finder.castView(view, R.id.view_pager, "field 'mViewPager'");
    return () -> {
      base.unbind();
      reset(target);
    };
  }

  /**
   * After this, any use of these fields gives a NullPointerException.
   */
  public void reset(T target) {

    target.mRlTopBar = null;
    target.mSeparate = null;
    target.mRgSwitchBar = null;
    target.mRbFansBtn = null;
    target.mRbSubscriptionBtn = null;
    target.mViewPager = null;
  }
}
