/*
 * Binds SearchPreFragment's tag layout, history list, clear control and recent title by id, and
 * wires the goto_hot and clear_history_text views to the fragment's gotoHot and onClear methods.
 * The unbinder keeps those two clicked views so unbind can remove their listeners as well as null
 * the four fields; after that the target is null and a repeated unbind throws.
 */
package com.dorbedor.radio.ui.fragment.search;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.google.android.flexbox.FlexboxLayout;
import com.dorbedor.radio.R;

// Generated code from Butter Knife. Do not modify!
public class SearchPreFragment$$ViewBinder<T extends SearchPreFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new SearchPreUnbinder<>(target, finder, source);
  }

  protected static class SearchPreUnbinder<T extends SearchPreFragment> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can detach the listener set in the constructor.
     */
    private View gotoHotView;

    private View clearHistoryView;

    protected SearchPreUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.mTagLayout = finder.findRequiredViewAsType(source, R.id.tag_layout, "field 'mTagLayout'", FlexboxLayout.class);
      target.mSearchHistoryList = finder.findRequiredViewAsType(source, R.id.search_history_lv, "field 'mSearchHistoryList'", LinearLayout.class);
      // findRequiredView checks only that the id exists, so these two fields accept any View type.
      target.mClear = finder.findRequiredView(source, R.id.clear_history, "field 'mClear'");
      target.mRecentTitle = finder.findRequiredView(source, R.id.recent, "field 'mRecentTitle'");
      View view;
      view = finder.findRequiredView(source, R.id.goto_hot, "method 'gotoHot'");
      gotoHotView = view;
      // Debouncing ignores a second click arriving in the same burst, so a quick double tap runs
      // gotoHot once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.gotoHot(v);
        }
      });
      view = finder.findRequiredView(source, R.id.clear_history_text, "method 'onClear'");
      clearHistoryView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClear(v);
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mTagLayout = null;
      target.mSearchHistoryList = null;
      target.mClear = null;
      target.mRecentTitle = null;

      // Listeners are removed so these views no longer reach the fragment through the anonymous
      // listeners.
      gotoHotView.setOnClickListener(null);
      gotoHotView = null;
      clearHistoryView.setOnClickListener(null);
      clearHistoryView = null;

      this.target = null;
    }
  }
}
