/*
 * Fills a FeedbackReplyHolder's three text views for user, content and date from a row view by id,
 * failing if any is absent or not a TextView. The returned Unbinder sets all three back to null,
 * and there is no parent binder to chain.
 */
package com.dorbedor.radio.ui.fragment.settings;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorbedor.radio.R;

public class FeedbackFragment$FeedbackReplyHolder$$ViewBinder<T extends FeedbackFragment.FeedbackReplyHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {

    View view;
    view = (View) finder.findRequiredView(source, R.id.reply_user, "field 'replyUser'");
    target.replyUser = (TextView) finder.castView(view, R.id.reply_user, "field 'replyUser'");
    view = (View) finder.findRequiredView(source, R.id.reply_content, "field 'replyContent'");
    target.replyContent = (TextView) finder.castView(view, R.id.reply_content, "field 'replyContent'");
    view = (View) finder.findRequiredView(source, R.id.reply_date, "field 'replyDate'");
    target.replyDate = (TextView) finder.castView(view, R.id.reply_date, "field 'replyDate'");
    return new Unbinder() {
      @Override public void unbind() {
        reset(target);
      }
    };
  }

  /**
   * No listeners are attached for the holder, so clearing the three fields undoes the whole
   * binding.
   */
  public void reset(T target) {

    target.replyUser = null;
    target.replyContent = null;
    target.replyDate = null;
  }
}
