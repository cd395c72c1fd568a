/*
 * Adds seven required views to the BaseFragment bindings. They are a top bar, a total count label,
 * a pull-to-refresh list, a plain retry view, and views for loading, empty text and the empty
 * state. No listeners are set here. reset chains to super and nulls the seven fields.
 */
package com.dorbedor.radio.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorbedor.radio.R;

public class RelationFragment$$ViewBinder<T extends com.dorbedor.radio.fragments.RelationFragment> extends com.dorbedor.radio.fragments.BaseFragment$$ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // The explicit cast on each field line restates that field's type. If the layout has another
    // view class under the id, binding fails at that assignment.
    view = (View) finder.findRequiredView(source, R.id.top_bar, "field 'mFlTopBar'");
    target.mFlTopBar = (android.widget.FrameLayout) finder.castView(view, R.id.top_bar, "field 'mFlTopBar'");
    view = (View) finder.findRequiredView(source, R.id.total_num, "field 'totalNum'");
    target.totalNum = (android.widget.TextView) finder.castView(view, R.id.total_num, "field 'totalNum'");
    view = (View) finder.findRequiredView(source, R.id.list, "field 'listView'");
    target.listView = (com.handmark.pulltorefresh.library.PullToRefreshListView) finder.castView(view, R.id.list, "field 'listView'");
    view = (View) finder.findRequiredView(source, R.id.no_net_retry, "field 'noNetRetry'");
    // noNetRetry needs no castView, because the value found is already a View.
    target.noNetRetry = (android.view.View) view;
    view = (View) finder.findRequiredView(source, R.id.loading_pb, "field 'loadingPb'");
    target.loadingPb = (android.widget.ProgressBar) finder.castView(view, R.id.loading_pb, "field 'loadingPb'");
    view = (View) finder.findRequiredView(source, R.id.empty_text, "field 'emptyText'");
    target.emptyText = (android.widget.TextView) finder.castView(view, R.id.empty_text, "field 'emptyText'");
    view = (View) finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.emptyView = (android.widget.LinearLayout) finder.castView(view, R.id.empty_view, "field 'emptyView'");
    return () -> reset(target);
  }

  /**
   * super.reset runs first and clears the base title and background image fields, then the seven
   * set here.
   */
  @Override public void reset(T target) {
    super.reset(target);

    target.mFlTopBar = null;
    target.totalNum = null;
    target.listView = null;
    target.noNetRetry = null;
    target.loadingPb = null;
    target.emptyText = null;
    target.emptyView = null;
  }
}
