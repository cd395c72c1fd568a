/*
 * Binds the optional top-bar title and back button from a BaseFragment layout, and returns an
 * unbinder that holds the target until unbind. A back-button click is routed to target.back().
 * unbind clears the title field and detaches the click listener. A second unbind throws.
 */
package com.dorbedor.radio.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorbedor.radio.R;

public class BaseFragment$$ViewBinder<T extends BaseFragment> implements ViewBinder<T> {
	@Override public Unbinder bind(Finder finder, T target, Object source) {
		return new FragmentUnbinder<>(target, finder, source);
	}

	public static class FragmentUnbinder<T extends BaseFragment> implements Unbinder {

		protected T target;
		private View topBarBackView;
		protected FragmentUnbinder(T target, Finder finder, Object source) {
			this.target = target;
			// Optional lookup: a layout without top_bar_title leaves mTopBarTitle null, which is
			// why BaseFragment's title setters check for null.
			target.mTopBarTitle = finder.findOptionalViewAsType(source, R.id.top_bar_title, "field 'mTopBarTitle'", TextView.class);
			View view;
			view = finder.findOptionalView(source, R.id.top_bar_back);
			if (view != null) {
				// Kept so unbind can detach this exact view's listener; stays null when the layout
				// has no back button.
				this.topBarBackView = view;
				view.setOnClickListener(new DebouncingOnClickListener() {
					@Override
					public void doClick(View p0) {
						target.back();
					}
				});
			}
		}

		@Override public void unbind() {
			T target = this.target;
			// target doubles as the bound flag, so calling unbind twice fails here before any
			// field is touched.
			if (target == null) throw new IllegalStateException("Bindings already cleared.");
			target.mTopBarTitle = null;
			if (topBarBackView != null) {
				topBarBackView.setOnClickListener(null);
				topBarBackView = null;
			}
			this.target = null;
		}
	}
}
