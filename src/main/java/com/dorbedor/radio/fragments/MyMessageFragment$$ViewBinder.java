/*
 * Extends the BaseFragment bindings for the message screen. It adds a tag group and three tag
 * views, the message list, views for no network, loading and empty states, and a count label. All
 * ids are required. A retry view passes its click, together with the clicked view, to retry(View).
 * reset chains to super and clears the ten fields added here.
 */
package com.dorbedor.radio.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorbedor.radio.R;

public class MyMessageFragment$$ViewBinder<T extends com.dorbedor.radio.fragments.MyMessageFragment> extends com.dorbedor.radio.fragments.BaseFragment$$ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // This is called first so the base fields and back/close listeners exist. The Unbinder it
    // returns is not used.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.message_tag, "field 'tag'");
    target.tag = finder.castView(view, R.id.message_tag, "field 'tag'");
    view = finder.findRequiredView(source, R.id.message_radiob0, "field 'subscribeTag'");
    target.subscribeTag = finder.castView(view, R.id.message_radiob0, "field 'subscribeTag'");
    view = finder.findRequiredView(source, R.id.message_radiob1, "field 'receiveTag'");
    target.receiveTag = finder.castView(view, R.id.message_radiob1, "field 'receiveTag'");
    view = finder.findRequiredView(source, R.id.message_radiob2, "field 'sendTag'");
    target.sendTag = finder.castView(view, R.id.message_radiob2, "field 'sendTag'");
    view = finder.findRequiredView(source, R.id.message_list, "field 'list'");
    target.list = finder.castView(view, R.id.message_list, "field 'list'");
    view = finder.findRequiredView(source, R.id.no_net_retry, "field 'noNetRetry'");
    // noNetRetry takes the found View directly, with no cast, so the field accepts any view class.
    target.noNetRetry = view;
    view = finder.findRequiredView(source, R.id.loading_pb, "field 'loadingPb'");
    target.loadingPb = finder.castView(view, R.id.loading_pb, "field 'loadingPb'");
    view = finder.findRequiredView(source, R.id.empty_text, "field 'emptyText'");
    target.emptyText = finder.castView(view, R.id.empty_text, "field 'emptyText'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.empty_view, "field 'emptyView'");
    view = finder.findRequiredView(source, R.id.total_count, "field 'countTextView'");
    target.countTextView = finder.castView(view, R.id.total_count, "field 'countTextView'");
    // R.id.retry is used only for the click listener and is not stored, so reset has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.retry, "method 'retry'");
    // DebouncingOnClickListener ignores further clicks that arrive before the current one has been
    // handled, so a quick double tap runs retry once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.retry(p0);
        }
      });
    return () -> reset(target);
  }

  /**
   * super.reset runs first, then the ten fields set in this bind are cleared; listeners stay
   * attached to their views.
   */
  @Override public void reset(T target) {
    super.reset(target);

    target.tag = null;
    target.subscribeTag = null;
    target.receiveTag = null;
    target.sendTag = null;
    target.list = null;
    target.noNetRetry = null;
    target.loadingPb = null;
    target.emptyText = null;
    target.emptyView = null;
    target.countTextView = null;
  }
}
