/*
 * Copies the search screen's seventeen views out of the inflated layout into SearchFragment's
 * fields, after BaseFragment's own bindings have run. Each view is looked up by id, checked
 * against the field's type where that field is narrower than View, and stored. The Unbinder that
 * bind returns calls reset, which nulls the same seventeen fields after the parent's.
 */
package com.dorbedor.radio.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorbedor.radio.R;

/**
 * T is bounded by SearchFragment so the binder can write the fields directly, which means those
 * fields cannot be private.
 */
public class SearchFragment$$ViewBinder<T extends SearchFragment> extends BaseFragment$$ViewBinder<T> {
    /**
     * The parent binds first, so any fields SearchFragment inherits from BaseFragment are already
     * set before these lookups start.
     */
    @Override public Unbinder bind(final Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        // One local is reused for every lookup; it only carries a view from the find step to the
        // assignment.
        View view;
        // If a required view is missing from the layout, binding fails, and the quoted text names
        // the field in that error.
        view = finder.findRequiredView(source, R.id.search_et, "field 'searchEdit'");
        // castView converts the view to the field's declared type.
        target.searchEdit = finder.castView(view, R.id.search_et, "field 'searchEdit'");
        // resultArea, feedBackArea, background, searchBar and displayArea are stored without
        // castView, since their fields take the found view as is.
        view = finder.findRequiredView(source, R.id.search_result, "field 'resultArea'");
        target.resultArea = view;
        view = finder.findRequiredView(source, R.id.search_result_tag, "field 'resultTag'");
        target.resultTag = finder.castView(view, R.id.search_result_tag, "field 'resultTag'");
        view = finder.findRequiredView(source, R.id.search_result_lv, "field 'lv'");
        target.lv = finder.castView(view, R.id.search_result_lv, "field 'lv'");
        view = finder.findRequiredView(source, R.id.search_result_null, "field 'resultNull'");
        target.resultNull = finder.castView(view, R.id.search_result_null, "field 'resultNull'");
        view = finder.findRequiredView(source, R.id.search_tellus, "field 'tellUs'");
        target.tellUs = finder.castView(view, R.id.search_tellus, "field 'tellUs'");
        // The two radio buttons go into separate fields, from ids that differ only in their last
        // digit.
        view = finder.findRequiredView(source, R.id.search_result_radiob1, "field 'musicRadiob'");
        target.musicRadiob = finder.castView(view, R.id.search_result_radiob1, "field 'musicRadiob'");
        view = finder.findRequiredView(source, R.id.search_result_radiob2, "field 'musicianRadiob'");
        target.musicianRadiob = finder.castView(view, R.id.search_result_radiob2, "field 'musicianRadiob'");
        view = finder.findRequiredView(source, R.id.search_feedback, "field 'feedBackArea'");
        target.feedBackArea = view;
        view = finder.findRequiredView(source, R.id.search_result_sorry, "field 'searchSorry'");
        target.searchSorry = finder.castView(view, R.id.search_result_sorry, "field 'searchSorry'");
        view = finder.findRequiredView(source, R.id.search_result_q, "field 'jokeTitle'");
        target.jokeTitle = finder.castView(view, R.id.search_result_q, "field 'jokeTitle'");
        view = finder.findRequiredView(source, R.id.search_result_img, "field 'jokeImg'");
        target.jokeImg = finder.castView(view, R.id.search_result_img, "field 'jokeImg'");
        view = finder.findRequiredView(source, R.id.search_result_a, "field 'jokeContent'");
        target.jokeContent = finder.castView(view, R.id.search_result_a, "field 'jokeContent'");
        view = finder.findRequiredView(source, R.id.search_status, "field 'searchStatus'");
        target.searchStatus = finder.castView(view, R.id.search_status, "field 'searchStatus'");
        view = finder.findRequiredView(source, R.id.background_view, "field 'background'");
        target.background = view;
        view = finder.findRequiredView(source, R.id.search_bar, "field 'searchBar'");
        target.searchBar = view;
        view = finder.findRequiredView(source, R.id.search_display_area, "field 'displayArea'");
        target.displayArea = view;
      // Calling unbind on the returned Unbinder runs reset for this same target.
      return () -> reset(target);
    }

    /**
     * Clears every bound field, so the fragment holds no views after reset. Using them afterwards
     * hits null.
     */
    @Override public void reset(T target) {
        // The parent's fields are cleared first, then the seventeen here; calling reset twice just
        // writes null again.
        super.reset(target);

        target.searchEdit = null;
        target.resultArea = null;
        target.resultTag = null;
        target.lv = null;
        target.resultNull = null;
        target.tellUs = null;
        target.musicRadiob = null;
        target.musicianRadiob = null;
        target.feedBackArea = null;
        target.searchSorry = null;
        target.jokeTitle = null;
        target.jokeImg = null;
        target.jokeContent = null;
        target.searchStatus = null;
        target.background = null;
        target.searchBar = null;
        target.displayArea = null;
    }
}
