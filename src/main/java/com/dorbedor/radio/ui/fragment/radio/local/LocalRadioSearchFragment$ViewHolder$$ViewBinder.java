/*
 * Wires one search-result row's song title, artist name and more-menu views to the matching view
 * holder fields by resource id, and clears them on unbind. There is no base binder here, so the
 * unbinder holds the target itself. It drops that reference after clearing, which lets a second
 * unbind detect that the bindings are already gone.
 */
package com.dorbedor.radio.ui.fragment.radio.local;

import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorbedor.radio.R;

public class LocalRadioSearchFragment$ViewHolder$$ViewBinder<T extends com.dorbedor.radio.ui.fragment.radio.local.LocalRadioSearchFragment.ViewHolder> implements ViewBinder<T> {
    @Override public Unbinder bind(final Finder finder, final T target, Object source) {
        return new LocalRadioSearchFragment$ViewHolder$$ViewBinder.ViewHolderUnbinder<>(target, finder, source);
    }

    protected static class ViewHolderUnbinder<T extends com.dorbedor.radio.ui.fragment.radio.local.LocalRadioSearchFragment.ViewHolder> implements Unbinder {
        protected T target;

        protected ViewHolderUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            // Each lookup fails if the row layout lacks the id; the string names the field in that
            // error.
            target.musicName = finder.findRequiredViewAsType(source, R.id.music_name, "field 'musicName'", TextView.class);
            target.musicianName = finder.findRequiredViewAsType(source, R.id.musician_name, "field 'musicianName'", TextView.class);
            target.moreMenu = finder.findRequiredViewAsType(source, R.id.more_menu, "field 'moreMenu'", FrameLayout.class);
        }

        @Override public void unbind() {
            T target = this.target;
            // A repeated unbind finds target already null and throws instead of silently doing
            // nothing.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.musicName = null;
            target.musicianName = null;
            target.moreMenu = null;

            // Dropping the reference is what arms the check above for any later call.
            this.target = null;
        }
    }
}
