/*
 * Binds the search fragment's search EditText and result RecyclerView by resource id, on top of
 * whatever the base fragment binder binds, and clears both fields again on unbind. bind only
 * builds a FragmentUnbinder; its constructor runs the base lookups first and then these two, and
 * its unbind lets the base class clean up before nulling this fragment's own fields.
 */
package com.dorbedor.radio.ui.fragment.radio.local;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.fragment.BaseFragment$$ViewBinder;

public class LocalRadioSearchFragment$$ViewBinder<T extends com.dorbedor.radio.ui.fragment.radio.local.LocalRadioSearchFragment> extends BaseFragment$$ViewBinder<T> {
    @Override public Unbinder bind(final Finder finder, final T target, Object source) {
        return new LocalRadioSearchFragment$$ViewBinder.FragmentUnbinder<>(target, finder, source);
    }

    protected static class FragmentUnbinder<T extends com.dorbedor.radio.ui.fragment.radio.local.LocalRadioSearchFragment> extends BaseFragment$$ViewBinder.FragmentUnbinder<T> {
        protected FragmentUnbinder(T target, Finder finder, Object source) {
            super(target, finder, source);

            // findRequiredViewAsType fails when the id is missing from the layout; the quoted
            // field name is used in that error message.
            target.mEt = finder.findRequiredViewAsType(source, R.id.search_et, "field 'mEt'", EditText.class);
            target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        }

        @Override public void unbind() {
            // The target is kept in a local before super.unbind(), so this method never depends on
            // the base class's this.target once that call returns.
            T target = this.target;

            super.unbind();

            target.mEt = null;
            target.mRecyclerView = null;
        }
    }
}
