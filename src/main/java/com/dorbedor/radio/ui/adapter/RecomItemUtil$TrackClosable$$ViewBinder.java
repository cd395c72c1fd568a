/*
 * Binds the two controls of a TrackClosable row, the find-more TextView and the close button, and
 * releases them on unbind. InnerUnbinder sets both fields when it is constructed. The holder's
 * package-private fields can be assigned here because this class sits in the same package.
 */
package com.dorbedor.radio.ui.adapter;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.widget.TintImageView;

public class RecomItemUtil$TrackClosable$$ViewBinder<T extends RecomItemUtil.TrackClosable> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new RecomItemUtil$TrackClosable$$ViewBinder.InnerUnbinder(target, finder, source);
    }

    protected static class InnerUnbinder<T extends RecomItemUtil.TrackClosable> implements Unbinder {

        /**
         * Holds the TrackClosable until unbind clears it.
         */
        protected T target;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;
            target.findMore = finder.findRequiredViewAsType(source, R.id.find_more, "field \'findMore\'", TextView.class);
            // close must be a TintImageView in item_track_closable. Any other view type under
            // R.id.close makes this lookup fail.
            target.close = finder.findRequiredViewAsType(source, R.id.close, "field \'close\'",
                    TintImageView.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // unbind may run once; the second call throws.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                target.findMore = null;
                target.close = null;
                this.target = null;
            }
        }
    }
}
