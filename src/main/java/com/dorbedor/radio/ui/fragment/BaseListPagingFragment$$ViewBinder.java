package com.dorbedor.radio.ui.fragment;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.a.b_2;

import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.widget.pullrefreshload.LoadingErrorEmptyLayout;
import com.dorbedor.radio.ui.widget.pullrefreshload.PullRefreshLayout;

/**
 * Adds the paging views to BaseFragment's bindings.
 */
public class BaseListPagingFragment$$ViewBinder<T extends BaseListPagingFragment> extends BaseFragment$$ViewBinder<T> {
	@Override public Unbinder a(b_2 finder, T target, Object source) {
		return new PagingFragmentUnbinder<>(target, finder, source);
	}

	public static class PagingFragmentUnbinder<T extends BaseListPagingFragment> extends FragmentUnbinder<T> {

		protected PagingFragmentUnbinder(T target, b_2 finder, Object source) {
			super(target, finder, source);
			// recyclerView is looked up with finder.b, unlike the two @aa-annotated views next to
			// it.
			target.recyclerView = finder.b(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
			target.leeLayout = finder.a(source, R.id.lee_layout, "field 'leeLayout'", LoadingErrorEmptyLayout.class);
			target.refreshLayout = finder.a(source, R.id.pull_refresh_layout, "field 'refreshLayout'", PullRefreshLayout.class);
		}

		@Override public void unbind() {
			// Target is read before super.unbind because that call clears this.target. Calling
			// unbind twice still throws there.
			BaseListPagingFragment target = this.target;
			super.unbind();
			target.recyclerView = null;
			target.leeLayout = null;
			target.refreshLayout = null;
		}
	}
}
