/*
 * Connects an EmptyListItem holder to the three TextViews of its row and lets go of them again.
 * bind hands target, finder and source to InnerUnbinder; its constructor looks up each view by id,
 * and its unbind clears those fields.
 */
package com.dorbedor.radio.ui.adapter;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorbedor.radio.R;

public class RecomItemUtil$EmptyListItem$$ViewBinder<T extends RecomItemUtil.EmptyListItem> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new RecomItemUtil$EmptyListItem$$ViewBinder.InnerUnbinder(target, finder, source);
    }

    protected static class InnerUnbinder<T extends RecomItemUtil.EmptyListItem> implements Unbinder {

        /**
         * Keeps the bound holder until unbind runs. A null value means the bindings were already
         * cleared.
         */
        protected T target;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;
            // findRequiredViewAsType fails when source has no view with this id or the view is not
            // a TextView. The quoted field name is the label used in that error.
            target.title = finder.findRequiredViewAsType(source, R.id.empty_title, "field \'title\'", TextView.class);
            target.message = finder.findRequiredViewAsType(source, R.id.empty_text, "field \'message\'", TextView
                    .class);
            target.action = finder.findRequiredViewAsType(source, R.id.empty_action, "field \'action\'", TextView.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A second unbind finds target already null and throws, so a double release is
            // reported instead of passing silently.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                // Clearing the view fields stops the holder from keeping references to views that
                // belong to a discarded layout.
                target.title = null;
                target.message = null;
                target.action = null;
                this.target = null;
            }
        }
    }
}
