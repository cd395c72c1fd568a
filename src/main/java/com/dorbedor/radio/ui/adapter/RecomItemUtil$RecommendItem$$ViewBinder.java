/*
 * Fills a RecommendItem holder with its avatar, name, genre, musician badge and track button, and
 * clears them on unbind. Lookups run against whatever source view the holder was built with: a
 * whole item_relation row, or one slot group inside a RecommendGroup. The same ids therefore
 * resolve within that slot only.
 */
package com.dorbedor.radio.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorbedor.radio.R;

public class RecomItemUtil$RecommendItem$$ViewBinder<T extends RecomItemUtil.RecommendItem> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new RecomItemUtil$RecommendItem$$ViewBinder.InnerUnbinder(target, finder, source);
    }

    protected static class InnerUnbinder<T extends RecomItemUtil.RecommendItem> implements Unbinder {

        /**
         * Set in the constructor and nulled by unbind; its null state guards against double
         * release.
         */
        protected T target;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;
            // Each required lookup fails if the id is absent from source. An item_relation layout
            // or slot group that leaves out any of these five ids cannot be bound.
            target.avatar = finder.findRequiredViewAsType(source, R.id.avatar, "field \'avatar\'", ImageView.class);
            target.userName = finder.findRequiredViewAsType(source, R.id.user_name, "field \'userName\'", TextView.class);
            target.userGenre = finder.findRequiredViewAsType(source, R.id.user_genre, "field \'userGenre\'", TextView
                    .class);
            // musicianFlag is stored as a plain View because bindRecommendItem only toggles its
            // visibility.
            target.musicianFlag = finder.findRequiredView(source, R.id.musician_flag, "field 'musicianFlag'");
            target.track = finder.findRequiredViewAsType(source, R.id.track, "field \'track\'", TextView.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A repeated unbind throws because target is already null.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                target.avatar = null;
                target.userName = null;
                target.userGenre = null;
                target.musicianFlag = null;
                target.track = null;
                this.target = null;
            }
        }
    }
}
