/*
 * Connects the four views of a SubscriptionHolder count row to their layout ids through the
 * ButterKnife Finder, and later releases them. bind returns an Unbinder whose constructor fills
 * the fields, and unbind nulls those fields and then its own target.
 */
package com.dorbedor.radio.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorbedor.radio.R;

public class BaseMsgAdapter$SubscriptionHolder$$ViewBinder<T extends BaseMsgAdapter.SubscriptionHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new SubscriptionHolderUnbinder<T>(target, finder, source);
    }

    protected static class SubscriptionHolderUnbinder<T extends BaseMsgAdapter.SubscriptionHolder> implements Unbinder {
        protected T target;

        protected SubscriptionHolderUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            // A missing id, or a view of another class, makes findRequiredViewAsType throw, so the
            // row layout must contain all four ids.
            target.circle0 = finder.findRequiredViewAsType(source, R.id.circle_0, "field 'circle0'", ImageView.class);
            target.circle1 = finder.findRequiredViewAsType(source, R.id.circle_1, "field 'circle1'", ImageView.class);
            target.circle2 = finder.findRequiredViewAsType(source, R.id.circle_2, "field 'circle2'", ImageView.class);
            target.countTxt = finder.findRequiredViewAsType(source, R.id.count, "field 'countTxt'", TextView.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A second unbind throws, because the first one already cleared target.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }

            target.circle0 = null;
            target.circle1 = null;
            target.circle2 = null;
            target.countTxt = null;

            this.target = null;
        }
    }
}
