/*
 * Wires a OneLineActionItem holder to its title and action TextViews and its close ImageView, then
 * clears them on unbind. bind only creates InnerUnbinder, which assigns every field at
 * construction, so the holder's views are ready as soon as bind returns.
 */
package com.dorbedor.radio.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorbedor.radio.R;

public class RecomItemUtil$OneLineActionItem$$ViewBinder<T extends RecomItemUtil.OneLineActionItem> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new RecomItemUtil$OneLineActionItem$$ViewBinder.InnerUnbinder(target, finder,
                source);
    }

    protected static class InnerUnbinder<T extends RecomItemUtil.OneLineActionItem> implements
            Unbinder {

        /**
         * Non-null between construction and the first unbind; it is the only link back to the
         * holder.
         */
        protected T target;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;
            target.title = finder.findRequiredViewAsType(source, R.id.title, "field \'title\'", TextView.class);
            target.action = finder.findRequiredViewAsType(source, R.id.action, "field \'action\'", TextView.class);
            // close is checked as an ImageView. A layout that puts a different view type under
            // R.id.close makes this lookup fail.
            target.close = finder.findRequiredViewAsType(source, R.id.close, "field \'close\'", ImageView.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // Calling unbind twice throws, because the first call already nulled target.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                target.title = null;
                target.action = null;
                target.close = null;
                this.target = null;
            }
        }
    }
}
