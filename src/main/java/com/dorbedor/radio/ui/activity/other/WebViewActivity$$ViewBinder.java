/*
 * Wires the web page screen's views and two click handlers into an activity. bind looks up each
 * view by id, stores five of them in the target's fields and attaches debounced listeners to the
 * share and back views. The returned Unbinder calls reset, which nulls the five fields but leaves
 * the listeners on the views.
 */
package com.dorbedor.radio.ui.activity.other;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorbedor.radio.R;

public class WebViewActivity$$ViewBinder<T extends com.dorbedor.radio.ui.activity.other.WebViewActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent and castView fails if the view has another type,
    // so a layout change shows up at bind time.
    target.mRlTopBar = (android.widget.RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.top_bar, "field 'mRlTopBar'"), R.id.top_bar, "field 'mRlTopBar'");
    target.mTvTopBarTitle = (android.widget.TextView) finder.castView((View) finder.findRequiredView(source, R.id.top_bar_title, "field 'mTvTopBarTitle'"), R.id.top_bar_title, "field 'mTvTopBarTitle'");
    // One lookup serves both the field and the share click, so the error text names both.
    view = (View) finder.findRequiredView(source, R.id.top_bar_right, "field 'mFLTopBarRight' and method 'onShareClick'");
    target.mFLTopBarRight = (android.widget.FrameLayout) finder.castView(view, R.id.top_bar_right, "field 'mFLTopBarRight'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onShareClick();
        }
      });
    target.mSplashBg = (android.view.ViewStub) finder.castView((View) finder.findRequiredView(source, R.id.splash_bg, "field 'mSplashBg'"), R.id.splash_bg, "field 'mSplashBg'");
    target.mWebView = (android.webkit.WebView) finder.castView((View) finder.findRequiredView(source, R.id.web_view, "field 'mWebView'"), R.id.web_view, "field 'mWebView'");
    // The back view gets no field; it is found only to attach onBackClick, which receives the
    // clicked view.
    view = (View) finder.findRequiredView(source, R.id.top_bar_back, "method 'onBackClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onBackClick(v);
        }
      });
    return new Unbinder() {
      @Override public void unbind() {
        reset(target);
      }
    };
  }

  public void reset(T target) {
    target.mRlTopBar = null;
    target.mTvTopBarTitle = null;
    target.mFLTopBarRight = null;
    target.mSplashBg = null;
    target.mWebView = null;
  }
}
