package com.dorbedor.radio.ui.fragment.settings;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.fragment.BaseFragment$$ViewInjector;

/**
 * Binds this fragment's views and listeners. The base class binds its own fields first.
 */
public class FeedbackFragment$$ViewInjector<T extends FeedbackFragment> extends BaseFragment$$ViewInjector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    // findRequiredView throws if the layout lacks the id. The quoted text names what was being
    // bound so the error can identify it.
    view = (View) finder.findRequiredView(source, R.id.feedback_list, "field 'mLvFeedback' and method 'onListTouch'");
    target.mLvFeedback = (ListView) finder.castView(view, R.id.feedback_list, "field 'mLvFeedback'");
    view.setOnTouchListener(
      new View.OnTouchListener() {
        @Override public boolean onTouch(
          View p0,
          MotionEvent p1
        ) {
          return target.onListTouch(p0, p1);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.user_input_box_edit_text, "field 'mUserInputBoxEditText' and method 'onEditBoxFocusChange'");
    target.mUserInputBoxEditText = (EditText) finder.castView(view, R.id.user_input_box_edit_text, "field 'mUserInputBoxEditText'");
    view.setOnFocusChangeListener(
      new View.OnFocusChangeListener() {
        @Override public void onFocusChange(
          View p0,
          boolean p1
        ) {
          target.onEditBoxFocusChange(p0, p1);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.user_input_box_send, "field 'mUserInputBoxSend' and method 'onSendClick'");
    target.mUserInputBoxSend = (Button) finder.castView(view, R.id.user_input_box_send, "field 'mUserInputBoxSend'");
    // This listener drops clicks that arrive before the previous click has been handled, so a
    // quick double tap sends only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onSendClick(p0);
        }
      });
    // This view gets only a touch listener and is not kept in any field.
    view = (View) finder.findRequiredView(source, R.id.hide_keyboard, "method 'onBackgroundTouch'");
    view.setOnTouchListener(
      new View.OnTouchListener() {
        @Override public boolean onTouch(
          View p0,
          MotionEvent p1
        ) {
          return target.onBackgroundTouch(p0, p1);
        }
      });
  }

  @Override public void reset(T target) {
    super.reset(target);

    // Clearing these fields is what the null check in scrollToBottom depends on.
    target.mLvFeedback = null;
    target.mUserInputBoxEditText = null;
    target.mUserInputBoxSend = null;
  }
}
