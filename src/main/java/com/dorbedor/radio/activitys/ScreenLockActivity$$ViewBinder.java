/*
 * Binds the lock screen's views into the activity's fields: each id is looked up in the inflated
 * source, converted to the field's type where needed and assigned, and bind returns an Unbinder
 * that runs reset. No click listeners are set here, so reset has only fields to clear.
 */
package com.dorbedor.radio.activitys;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorbedor.radio.R;

public class ScreenLockActivity$$ViewBinder<T extends ScreenLockActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when an id is absent from the layout; the quoted field name is used
    // in that error.
    view = finder.findRequiredView(source, R.id.screen_lock_cover, "field 'cover'");
    // castView converts to the field's declared type. Fields declared as plain View are assigned
    // directly without it.
    target.cover = finder.castView(view, R.id.screen_lock_cover, "field 'cover'");
    // The lookups run in order, so if an id is missing the exception comes at that lookup and the
    // fields bound before it are already set.
    view = finder.findRequiredView(source, R.id.screen_lock_time, "field 'time'");
    target.time = finder.castView(view, R.id.screen_lock_time, "field 'time'");
    view = finder.findRequiredView(source, R.id.screen_lock_date, "field 'date'");
    target.date = finder.castView(view, R.id.screen_lock_date, "field 'date'");
    view = finder.findRequiredView(source, R.id.screen_lock_week, "field 'week'");
    target.week = finder.castView(view, R.id.screen_lock_week, "field 'week'");
    view = finder.findRequiredView(source, R.id.screen_lock_power, "field 'power'");
    target.power = finder.castView(view, R.id.screen_lock_power, "field 'power'");
    view = finder.findRequiredView(source, R.id.screen_lock_music_name, "field 'musicName'");
    target.musicName = finder.castView(view, R.id.screen_lock_music_name, "field 'musicName'");
    view = finder.findRequiredView(source, R.id.screen_lock_musician_name, "field 'musicianName'");
    target.musicianName = finder.castView(view, R.id.screen_lock_musician_name, "field 'musicianName'");
    view = finder.findRequiredView(source, R.id.screen_lock_favo, "field 'favoIt'");
    target.favoIt = finder.castView(view, R.id.screen_lock_favo, "field 'favoIt'");
    // prev, play and next, like play_ic and root below, are held only as View, so code using these
    // fields can call only View methods on them without its own cast.
    view = finder.findRequiredView(source, R.id.screen_lock_prev, "field 'prev'");
    target.prev = view;
    view = finder.findRequiredView(source, R.id.screen_lock_play, "field 'play'");
    target.play = view;
    view = finder.findRequiredView(source, R.id.screen_lock_next, "field 'next'");
    target.next = view;
    view = finder.findRequiredView(source, R.id.shimmer_area, "field 'shimmerArea'");
    target.shimmerArea = finder.castView(view, R.id.shimmer_area, "field 'shimmerArea'");
    view = finder.findRequiredView(source, R.id.progress_time, "field 'progressTime'");
    target.progressTime = finder.castView(view, R.id.progress_time, "field 'progressTime'");
    view = finder.findRequiredView(source, R.id.play_ic, "field 'play_ic'");
    target.play_ic = view;
    view = finder.findRequiredView(source, R.id.screen_lock_root, "field 'root'");
    target.root = view;
    // The returned Unbinder runs reset only when unbind is called. Until then the activity keeps
    // every view assigned above.
    return () -> reset(target);
  }

  /**
   * Nulls every bound field so this object no longer holds the views after reset.
   */
   public void reset(T target) {
    // After reset each field reads null, so nothing may touch these views once unbind has run. A
    // second call just stores null again.
    target.cover = null;
    target.time = null;
    target.date = null;
    target.week = null;
    target.power = null;
    target.musicName = null;
    target.musicianName = null;
    target.favoIt = null;
    target.prev = null;
    target.play = null;
    target.next = null;
    target.shimmerArea = null;
    target.progressTime = null;
    target.play_ic = null;
    target.root = null;
  }
}
