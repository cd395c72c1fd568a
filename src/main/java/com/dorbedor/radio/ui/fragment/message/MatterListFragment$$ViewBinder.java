/*
 * Binds the list's RecyclerView and its loading/error/empty overlay into MatterListFragment's
 * fields, and clears them on unbind. bind returns a Binding whose constructor runs the base
 * binder's lookups first, then finds both views by id and type; ButterKnife's required lookups
 * throw if either is missing.
 */
package com.dorbedor.radio.ui.fragment.message;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.fragment.BaseFragment$$ViewBinder;
import com.dorbedor.radio.ui.widget.pullrefreshload.LoadingErrorEmptyLayout;

public class MatterListFragment$$ViewBinder<T extends com.dorbedor.radio.ui.fragment.message.MatterListFragment> extends BaseFragment$$ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        return new MatterListFragment$$ViewBinder.Binding<>(target, finder, source);
    }

    protected static class Binding<T extends com.dorbedor.radio.ui.fragment.message.MatterListFragment> extends BaseFragment$$ViewBinder.FragmentUnbinder<T> {

        protected Binding(T target, Finder finder, Object source) {
            super(target, finder, source);

            target.recyclerView = finder.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", android.support.v7.widget.RecyclerView.class);
            target.leeLayout = finder.findRequiredViewAsType(source, R.id.lee_layout, "field 'leeLayout'", LoadingErrorEmptyLayout.class);
        }

        @Override
        public void unbind() {
            // Taken before super.unbind() so the two fields are cleared on this reference whatever
            // the parent does with its own copy.
            MatterListFragment target = (MatterListFragment) this.target;
            super.unbind();
            target.recyclerView = null;
            target.leeLayout = null;
        }
    }
}
