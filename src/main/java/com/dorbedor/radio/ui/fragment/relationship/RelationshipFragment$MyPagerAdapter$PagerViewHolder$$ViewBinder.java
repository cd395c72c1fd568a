/*
 * Fills the seven view fields of a relationship pager page from source and wires the retry button
 * to the holder's retry method. The button is looked up only to attach the listener, so it has no
 * field and reset does not touch it. The returned Unbinder has no base binder to undo and only
 * runs reset, which nulls the seven fields.
 */
package com.dorbedor.radio.ui.fragment.relationship;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.internal.HistogramProgressBar;
import com.dorbedor.radio.R;

public class RelationshipFragment$MyPagerAdapter$PagerViewHolder$$ViewBinder<T extends RelationshipFragment.MyPagerAdapter.PagerViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.top_bar, "field 'topBar'");
    target.topBar = (FrameLayout) finder.castView(view, R.id.top_bar, "field 'topBar'");
    view = finder.findRequiredView(source, R.id.total_num, "field 'totalNum'");
    target.totalNum = (TextView) finder.castView(view, R.id.total_num, "field 'totalNum'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    target.listView = (PullToRefreshListView) finder.castView(view, R.id.list_view, "field 'listView'");
    // noNetRetry is a plain View field, so the found view is stored without castView.
    view = finder.findRequiredView(source, R.id.no_net_retry, "field 'noNetRetry'");
    target.noNetRetry = view;
    view = finder.findRequiredView(source, R.id.loading_pb, "field 'loadingPb'");
    target.loadingPb = (HistogramProgressBar) finder.castView(view, R.id.loading_pb, "field 'loadingPb'");
    view = finder.findRequiredView(source, R.id.empty_text, "field 'emptyText'");
    target.emptyText = (TextView) finder.castView(view, R.id.empty_text, "field 'emptyText'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.emptyView = (LinearLayout) finder.castView(view, R.id.empty_view, "field 'emptyView'");
    view = finder.findRequiredView(source, R.id.retry, "method 'retry'");
    // DebouncingOnClickListener filters quick repeat taps, so a burst of taps on retry calls
    // target.retry once, passing the tapped view on as v.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.retry(v);
        }
      });
    return () -> reset(target);
  }

   public void reset(T target) {
    target.topBar = null;
    target.totalNum = null;
    target.listView = null;
    target.noNetRetry = null;
    target.loadingPb = null;
    target.emptyText = null;
    target.emptyView = null;
  }
}
