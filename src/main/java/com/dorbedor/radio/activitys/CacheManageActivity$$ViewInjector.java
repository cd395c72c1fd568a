package com.dorbedor.radio.activitys;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorbedor.radio.R;

public class CacheManageActivity$$ViewInjector<T extends CacheManageActivity> implements ButterKnife.Injector<T> {
	@Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// The back button is a required view. The debouncing listener ignores rapid repeated taps
		// before calling onBackClick.
		view = finder.findRequiredView(source, R.id.top_bar_back, "method 'onBackClick'");
		((View) view).setOnClickListener(
			new DebouncingOnClickListener() {
				@Override public void doClick(View p0) {
					target.onBackClick(p0);
				}
			}
		);
	}

	/**
	 * Nothing to clear, since only a click listener is bound.
	 */
	@Override public void reset(T target) {
	}
}
