/*
 * Puts ChooseRadioFragment's search bar, search icon, search text and ObservableListView into the
 * fragment's fields, and sends clicks on the search bar to onSearchClick. bind builds an
 * InnerUnbinder. Its constructor lets the base FragmentUnbinder bind its views first and then
 * looks these four up in source. unbind undoes both, base first.
 */
package com.dorbedor.radio.ui.fragment.radio;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.fragment.BaseFragment$$ViewBinder;
import com.dorbedor.radio.ui.widget.observablescrollview.ObservableListView;

public class ChooseRadioFragment$$ViewBinder<T extends com.dorbedor.radio.ui.fragment.radio.ChooseRadioFragment>
        extends BaseFragment$$ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends com.dorbedor.radio.ui.fragment.radio.ChooseRadioFragment>
            extends BaseFragment$$ViewBinder.FragmentUnbinder<T> {
        /**
         * Kept apart from target.mSearchBar so unbind can still detach the click listener after
         * that field has been nulled.
         */
        private View searchBarView;

        protected InnerUnbinder(final T target, Finder finder, Object source) {
            super(target, finder, source);

            View view;
            // findRequiredView throws if the id is absent and puts this description in the
            // message. The one view serves as both field and click target.
            view = finder.findRequiredView(source, R.id.search_top_bar, "field 'mSearchBar' and method 'onSearchClick'");
            target.mSearchBar = view;
            searchBarView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onSearchClick(v);
                }
            });
            target.mSearchIc = finder.findRequiredView(source, R.id.search_ic, "field 'mSearchIc'");
            target.mSearchText = finder.findRequiredView(source, R.id.search_text, "field 'mSearchText'");
            target.mListView = finder.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ObservableListView.class);
        }

        @Override
        public void unbind() {
            // Read into a local before super.unbind() so the fields below stay reachable whatever
            // the base unbind does to its own reference.
            T target = this.target;

            super.unbind();

            target.mSearchBar = null;
            target.mSearchIc = null;
            target.mSearchText = null;
            target.mListView = null;

            searchBarView.setOnClickListener(null);
            searchBarView = null;
        }
    }
}
