/*
 * Extends the base fragment binder for paging lists, adding the recycler view and the optional
 * refresh and loading/error/empty layouts to the inherited title and back-button bindings. The
 * unbinder clears those three fields after the base unbind has run.
 */
package com.dorbedor.radio.ui.fragment;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.widget.pullrefreshload.LoadingErrorEmptyLayout;
import com.dorbedor.radio.ui.widget.pullrefreshload.PullRefreshLayout;

public class BaseListPagingFragment$$ViewBinder<T extends BaseListPagingFragment> extends BaseFragment$$ViewBinder<T> {
	@Override public Unbinder bind(Finder finder, T target, Object source) {
		return new PagingFragmentUnbinder<>(target, finder, source);
	}

	public static class PagingFragmentUnbinder<T extends BaseListPagingFragment> extends FragmentUnbinder<T> {

		protected PagingFragmentUnbinder(T target, Finder finder, Object source) {
			super(target, finder, source);
			// recyclerView is required, unlike the two @Nullable views next to it.
			target.recyclerView = finder.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
			target.leeLayout = finder.findOptionalViewAsType(source, R.id.lee_layout, "field 'leeLayout'", LoadingErrorEmptyLayout.class);
			target.refreshLayout = finder.findOptionalViewAsType(source, R.id.pull_refresh_layout, "field 'refreshLayout'", PullRefreshLayout.class);
		}

		@Override public void unbind() {
			// Read before super.unbind, which sets this.target to null. The super call also throws
			// on a second unbind before any field here is cleared.
			BaseListPagingFragment target = this.target;
			super.unbind();
			target.recyclerView = null;
			target.leeLayout = null;
			target.refreshLayout = null;
		}
	}
}
