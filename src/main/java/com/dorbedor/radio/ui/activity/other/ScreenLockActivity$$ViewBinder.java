/*
 * Butter Knife binder for the lock-screen activity. bind returns an unbinder whose constructor
 * looks up fourteen views in the source and writes them into the activity's fields. Its unbind
 * nulls those same fields and can run only once. The fields written here must match the annotated
 * fields of the activity.
 */
package com.dorbedor.radio.ui.activity.other;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorbedor.radio.R;

public class ScreenLockActivity$$ViewBinder<T extends ScreenLockActivity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // Every lookup happens in the unbinder's constructor. A missing or mistyped view therefore
        // fails during bind, before the activity uses any field.
        return new ScreenLockUnbinder<>(target, finder, source);
    }

    protected static class ScreenLockUnbinder<T extends ScreenLockActivity> implements Unbinder {
        /**
         * Holds the activity until unbind. Null afterwards marks the bindings as cleared.
         */
        protected T target;

        protected ScreenLockUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            View view;
            // Under Butter Knife's required-view lookup, an absent id or a view of another class
            // raises an error naming the quoted field. The layout must supply every id used here.
            view = finder.findRequiredViewAsType(source, R.id.screen_lock_cover, "field 'cover'", ImageView.class);
            target.cover = (ImageView) view;

            view = finder.findRequiredViewAsType(source, R.id.screen_lock_time, "field 'time'", TextView.class);
            target.time = (TextView) view;

            view = finder.findRequiredViewAsType(source, R.id.screen_lock_date, "field 'date'", TextView.class);
            target.date = (TextView) view;

            view = finder.findRequiredViewAsType(source, R.id.screen_lock_week, "field 'week'", TextView.class);
            target.week = (TextView) view;

            view = finder.findRequiredViewAsType(source, R.id.screen_lock_power, "field 'power'", TextView.class);
            target.power = (TextView) view;

            view = finder.findRequiredViewAsType(source, R.id.screen_lock_music_name, "field 'musicName'", TextView.class);
            target.musicName = (TextView) view;

            view = finder.findRequiredViewAsType(source, R.id.screen_lock_musician_name, "field 'musicianName'", TextView.class);
            target.musicianName = (TextView) view;

            view = finder.findRequiredViewAsType(source, R.id.screen_lock_favo, "field 'favoIt'", ImageView.class);
            target.favoIt = (ImageView) view;

            // prev, play, next and root are plain View fields, so the untyped lookup is used and
            // any view class is accepted.
            view = finder.findRequiredView(source, R.id.screen_lock_prev, "field 'prev'");
            target.prev = (View) view;

            view = finder.findRequiredView(source, R.id.screen_lock_play, "field 'play'");
            target.play = (View) view;

            view = finder.findRequiredView(source, R.id.screen_lock_next, "field 'next'");
            target.next = (View) view;

            view = finder.findRequiredViewAsType(source, R.id.shimmer_area, "field 'shimmerArea'", LinearLayout.class);
            target.shimmerArea = (LinearLayout) view;

            view = finder.findRequiredViewAsType(source, R.id.play_ic, "field 'play_ic'", ImageView.class);
            target.play_ic = (ImageView) view;

            view = finder.findRequiredView(source, R.id.screen_lock_root, "field 'root'");
            target.root = (View) view;

        }

        @Override
        public void unbind() {
            T target = this.target;
            // A second unbind is rejected with an exception rather than ignored.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }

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
            target.play_ic = null;
            target.root = null;

            // Dropping the reference lets the activity be collected even if this unbinder is kept,
            // and it arms the check above.
            this.target = null;
        }
    }
}
