package com.dorbedor.radio.ui.fragment.settings;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorbedor.radio.R;

/**
 * Binds the three text views of one reply row. Binding fails fast if the row layout lacks any of
 * these ids.
 */
public class FeedbackFragment$FeedbackReplyHolder$$ViewInjector<T extends FeedbackFragment.FeedbackReplyHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {

    View view;
    view = (View) finder.findRequiredView(source, R.id.reply_user, "field 'replyUser'");
    target.replyUser = (TextView) finder.castView(view, R.id.reply_user, "field 'replyUser'");
    view = (View) finder.findRequiredView(source, R.id.reply_content, "field 'replyContent'");
    target.replyContent = (TextView) finder.castView(view, R.id.reply_content, "field 'replyContent'");
    view = (View) finder.findRequiredView(source, R.id.reply_date, "field 'replyDate'");
    target.replyDate = (TextView) finder.castView(view, R.id.reply_date, "field 'replyDate'");
  }

  /**
   * Drops the row's view references. The holder itself is left in place.
   */
  @Override public void reset(T target) {

    target.replyUser = null;
    target.replyContent = null;
    target.replyDate = null;
  }
}
