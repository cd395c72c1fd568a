/*
 * Binds the seven views of one music list row into MusicListFragment.Adapter.ViewHolder. Each
 * field follows the same two steps: a required lookup, then a cast to the field's type. No click
 * handlers are attached, so row clicks must be handled elsewhere. The returned Unbinder nulls the
 * same seven fields through reset.
 */
package com.dorbedor.radio.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.widget.CustomProgressWheel;

public class MusicListFragment$Adapter$ViewHolder$$ViewBinder<T extends MusicListFragment.Adapter.ViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    // One local carries each found view into its cast. Nothing else reads it, so reordering the
    // pairs changes only which missing id is reported first.
    View view;
    // Every row view is required: a missing id in item_music_list fails here, naming the field given in
    // the message. castView then checks that the view's type matches the field.
    view = finder.findRequiredView(source, R.id.music_name, "field 'musicName'");
    target.musicName = finder.castView(view, R.id.music_name, "field 'musicName'");
    view = finder.findRequiredView(source, R.id.cache_flag, "field 'cacheFlagWrapper'");
    // cache_flag and flag are separate ids bound to two different fields, cacheFlagWrapper and
    // cacheFlag. Renaming either id in the layout breaks only its own line.
    target.cacheFlagWrapper = finder.castView(view, R.id.cache_flag, "field 'cacheFlagWrapper'");
    view = finder.findRequiredView(source, R.id.flag, "field 'cacheFlag'");
    target.cacheFlag = finder.castView(view, R.id.flag, "field 'cacheFlag'");
    // cacheProg is cast to the field's type, which comes from the holder class; the
    // CustomProgressWheel import here is not referenced by this line.
    view = finder.findRequiredView(source, R.id.progress, "field 'cacheProg'");
    target.cacheProg = finder.castView(view, R.id.progress, "field 'cacheProg'");
    view = finder.findRequiredView(source, R.id.musician_name, "field 'musicianName'");
    target.musicianName = finder.castView(view, R.id.musician_name, "field 'musicianName'");
    view = finder.findRequiredView(source, R.id.current_tip, "field 'currentTip'");
    target.currentTip = finder.castView(view, R.id.current_tip, "field 'currentTip'");
    view = finder.findRequiredView(source, R.id.music_length, "field 'musicTimeLength'");
    target.musicTimeLength = finder.castView(view, R.id.music_length, "field 'musicTimeLength'");
    return () -> reset(target);
  }

   /**
    * Clears the seven fields. A recycled row must be bound again before its views are read.
    */
   public void reset(T target) {
    target.musicName = null;
    target.cacheFlagWrapper = null;
    target.cacheFlag = null;
    target.cacheProg = null;
    target.musicianName = null;
    target.currentTip = null;
    target.musicTimeLength = null;
  }
}
