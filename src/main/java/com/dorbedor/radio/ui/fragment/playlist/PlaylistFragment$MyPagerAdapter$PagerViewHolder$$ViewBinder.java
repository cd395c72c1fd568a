/*
 * Binds one pager page's recycler list, loading/error/empty layout and pull-to-refresh layout into
 * a PagerViewHolder, and clears them again on unbind. The three lookups are required, so a page
 * layout missing any id fails during binding. unbind can succeed only once: it nulls target at the
 * end, and a second call finds it null and throws IllegalStateException.
 */
package com.dorbedor.radio.ui.fragment.playlist;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.widget.pullrefreshload.LoadingErrorEmptyLayout;
import com.dorbedor.radio.ui.widget.pullrefreshload.PullRefreshLayout;

public class PlaylistFragment$MyPagerAdapter$PagerViewHolder$$ViewBinder<T extends PlaylistFragment.MyPagerAdapter.PagerViewHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new PagerViewHolderBinding<T>(target, finder, source);
    }

    protected static class PagerViewHolderBinding<T extends PlaylistFragment.MyPagerAdapter.PagerViewHolder> implements Unbinder {
        protected T target;

        /**
         * The target is stored before the lookups so unbind can later clear the same holder's
         * fields.
         */
        protected PagerViewHolderBinding(T target, Finder finder, Object source) {
            this.target = target;

            target.recyclerView = finder.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
            target.leeLayout = finder.findRequiredViewAsType(source, R.id.lee_layout, "field 'leeLayout'", LoadingErrorEmptyLayout.class);
            target.refreshLayout = finder.findRequiredViewAsType(source, R.id.pull_refresh_layout, "field 'refreshLayout'", PullRefreshLayout.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.recyclerView = null;
            target.leeLayout = null;
            target.refreshLayout = null;

            // Nulling target marks these bindings as cleared, which the check at the top of unbind
            // relies on.
            this.target = null;
        }
    }
}
