/*
 * Binds the seven view fields of SearchNoResultFragment to the views with matching ids under a
 * given source, and returns an Unbinder that clears them again. bind only creates the unbinder,
 * whose constructor does every lookup at once; unbind later nulls the same fields, so the fragment
 * stops holding views once its view is gone.
 */
package com.dorbedor.radio.ui.fragment.search;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorbedor.radio.R;

// Generated code from Butter Knife. Do not modify!
public class SearchNoResultFragment$$ViewBinder<T extends SearchNoResultFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new SearchNoResultUnbinder<>(target, finder, source);
  }

  /**
   * Holds the target between bind and unbind; a null target marks the bindings as cleared.
   */
  protected static class SearchNoResultUnbinder<T extends SearchNoResultFragment> implements Unbinder {
    protected T target;

    protected SearchNoResultUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup throws if the id is missing under source or the view is not of the given type,
      // and the quoted text names the field in that error.
      target.searchResultSorry = finder.findRequiredViewAsType(source, R.id.search_result_sorry, "field 'searchResultSorry'", TextView.class);
      target.searchResultQ = finder.findRequiredViewAsType(source, R.id.search_result_q, "field 'searchResultQ'", TextView.class);
      target.searchResultImg = finder.findRequiredViewAsType(source, R.id.search_result_img, "field 'searchResultImg'", ImageView.class);
      target.searchResultA = finder.findRequiredViewAsType(source, R.id.search_result_a, "field 'searchResultA'", TextView.class);
      target.searchTellus = finder.findRequiredViewAsType(source, R.id.search_tellus, "field 'searchTellus'", Button.class);
      target.searchFeedback = finder.findRequiredViewAsType(source, R.id.search_feedback, "field 'searchFeedback'", LinearLayout.class);
      target.searchResultNull = finder.findRequiredViewAsType(source, R.id.search_result_null, "field 'searchResultNull'", ScrollView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind fails here because the first one set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.searchResultSorry = null;
      target.searchResultQ = null;
      target.searchResultImg = null;
      target.searchResultA = null;
      target.searchTellus = null;
      target.searchFeedback = null;
      target.searchResultNull = null;

      this.target = null;
    }
  }
}
