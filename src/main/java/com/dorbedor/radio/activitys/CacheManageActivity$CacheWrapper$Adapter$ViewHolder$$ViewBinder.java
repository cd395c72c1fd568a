/*
 * Fills a cache-list row holder's four fields from its row view: the music name, the musician name
 * and the checked and unchecked marks. Bind fails if any of the four ids is missing.
 */
package com.dorbedor.radio.activitys;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorbedor.radio.R;

public class CacheManageActivity$CacheWrapper$Adapter$ViewHolder$$ViewBinder<T extends CacheManageActivity.CacheWrapper.Adapter.ViewHolder> implements ViewBinder<T> {
	@Override public Unbinder bind(final Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.music_name, "field 'musicName'");
		target.musicName = finder.castView(view, R.id.music_name, "field 'musicName'");
		view = finder.findRequiredView(source, R.id.musician_name, "field 'musicianName'");
		target.musicianName = finder.castView(view, R.id.musician_name, "field 'musicianName'");
		view = finder.findRequiredView(source, R.id.checked, "field 'selected'");
		target.selected = finder.castView(view, R.id.checked, "field 'selected'");
		view = finder.findRequiredView(source, R.id.unchecked, "field 'unSelected'");
		// unSelected takes the found view as a plain View, without the cast the other three get.
		target.unSelected = view;
	  return () -> reset(target);
	}

	 /**
	  * Nulls all four fields that bind set.
	  */
	 public void reset(T target) {
		target.musicName = null;
		target.musicianName = null;
		target.selected = null;
		target.unSelected = null;
	}
}
