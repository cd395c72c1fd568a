/*
 * Binds CacheShowActivity's empty-list tip to mTvNullTip and sends debounced clicks on the back
 * button to onBackClick. reset clears only the tip field.
 */
package com.dorbedor.radio.activitys;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.dorbedor.radio.R;

public class CacheShowActivity$$ViewBinder<T extends CacheShowActivity> implements ViewBinder<T> {
	@Override public Unbinder bind(final Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.null_tip, "field 'mTvNullTip'");
		target.mTvNullTip = finder.castView(view, R.id.null_tip, "field 'mTvNullTip'");
		// The back view only gets a listener and is not kept in a field, so reset leaves it alone.
		view = finder.findRequiredView(source, R.id.top_bar_back, "method 'onBackClick'");
		((View) view).setOnClickListener(
			new DebouncingOnClickListener() {
				@Override public void doClick(View p0) {
					target.onBackClick(p0);
				}
			}
		);
	  return () -> reset(target);
	}

	 public void reset(T target) {
		target.mTvNullTip = null;
	}
}
