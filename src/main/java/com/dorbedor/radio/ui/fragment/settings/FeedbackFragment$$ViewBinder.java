/*
 * Connects a FeedbackFragment to its inflated views. It looks up the feedback list, the input box,
 * the send button and a background view by id. It stores the first three in the fragment's fields
 * and routes their touch, focus and click events to the fragment's handler methods. The base
 * fragment's bindings run first, and the returned Unbinder undoes them before clearing this
 * fragment's fields.
 */
package com.dorbedor.radio.ui.fragment.settings;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.fragment.BaseFragment$$ViewBinder;

public class FeedbackFragment$$ViewBinder<T extends FeedbackFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    // The parent binding must run first so that its Unbinder can be chained; unbinding releases
    // those base bindings and then nulls the fields set here.
    final Unbinder base = super.bind(finder, target, source);

    View view;
    // The description string only labels the field and method in the error raised when the id is
    // absent from the layout; castView likewise reports a view of the wrong type.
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
    // Clicks arriving in quick succession are dropped, so a rapid double tap does not call
    // onSendClick twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onSendClick(p0);
        }
      });
    // This view gets only a listener and no field holds it, so reset has nothing of it to clear.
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
    return new Unbinder() {
      @Override public void unbind() {
        base.unbind();
        reset(target);
      }
    };
  }

  public void reset(T target) {

    target.mLvFeedback = null;
    target.mUserInputBoxEditText = null;
    target.mUserInputBoxSend = null;
  }
}
