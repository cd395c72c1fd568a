/*
 * Wires CacheManageActivity's back button: bind finds the required top_bar_back view and sends its
 * debounced clicks to onBackClick, passing the clicked view.
 */
package com.dorbedor.radio.activitys;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.dorbedor.radio.R;

public class CacheManageActivity$$ViewBinder<T extends CacheManageActivity> implements ViewBinder<T> {
	@Override public Unbinder bind(final Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.top_bar_back, "method 'onBackClick'");
		((View) view).setOnClickListener(
			new DebouncingOnClickListener() {
				@Override public void doClick(View p0) {
					target.onBackClick(p0);
				}
			}
		);
	  // No field is bound here, so the unbinder's reset has nothing to clear.
	  return () -> reset(target);
	}

	 public void reset(T target) {
	}
}
