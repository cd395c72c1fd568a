/*
 * Binds the feedback list and the keyboard-hiding area to the page's fields after the base binder
 * has run, and clears both on reset.
 */
package com.dorbedor.radio.fragments.settings;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorbedor.radio.R;
import com.dorbedor.radio.fragments.BaseFragment$$ViewBinder;

public class FeedbackPage$$ViewBinder<T extends FeedbackPage> extends BaseFragment$$ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.feedback_list, "field 'mLvFeedback'");
    target.mLvFeedback = finder.castView(view, R.id.feedback_list, "field 'mLvFeedback'");
    view = finder.findRequiredView(source, R.id.hide_keyboard, "field 'hideKeyboardArea'");
    // Stored without castView because the field takes a plain View, so any view type with this id
    // is accepted.
    target.hideKeyboardArea = view;
    return () -> reset(target);
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.mLvFeedback = null;
    target.hideKeyboardArea = null;
  }
}
