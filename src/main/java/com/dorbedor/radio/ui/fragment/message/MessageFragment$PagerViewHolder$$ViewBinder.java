/*
 * Fills the eight view fields of a message page holder from source: count text and frame,
 * pull-to-refresh list, retry layer and button, loading bar, and empty text and layout. The holder
 * has no base binder, so the returned Unbinder only runs reset, which nulls the same eight fields.
 * Each lookup is required, so the page layout must contain every id.
 */
package com.dorbedor.radio.ui.fragment.message;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.internal.HistogramProgressBar;
import com.dorbedor.radio.R;

public class MessageFragment$PagerViewHolder$$ViewBinder<T extends MessageFragment.PagerViewHolder> implements ViewBinder<T> {
    @Override public Unbinder bind(final Finder finder, final T target, Object source) {
        // castView checks the found view against the field's type and fails, naming the field,
        // when it doesn't match; the outer cast only fixes the static type.
        target.totalCount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.total_count, "field 'totalCount'"), R.id.total_count, "field 'totalCount'");
        target.totalCountView = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.total_count_view, "field 'totalCountView'"), R.id.total_count_view, "field 'totalCountView'");
        target.messageList = (PullToRefreshListView) finder.castView((View) finder.findRequiredView(source, R.id.message_list, "field 'messageList'"), R.id.message_list, "field 'messageList'");
        // noNetRetry is a plain View, so the found view is stored without castView.
        target.noNetRetry = (View) finder.findRequiredView(source, R.id.no_net_retry, "field 'noNetRetry'");
        target.retry = (Button) finder.castView((View) finder.findRequiredView(source, R.id.retry, "field 'retry'"), R.id.retry, "field 'retry'");
        target.loadingPb = (HistogramProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.loading_pb, "field 'loadingPb'"), R.id.loading_pb, "field 'loadingPb'");
        target.emptyText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.empty_text, "field 'emptyText'"), R.id.empty_text, "field 'emptyText'");
        target.emptyView = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'"), R.id.empty_view, "field 'emptyView'");
      return () -> reset(target);
    }

     public void reset(T target) {
        target.totalCount = null;
        target.totalCountView = null;
        target.messageList = null;
        target.noNetRetry = null;
        target.retry = null;
        target.loadingPb = null;
        target.emptyText = null;
        target.emptyView = null;
    }
}
