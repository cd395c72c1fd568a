/*
 * Binds the add_comment Button into an AddCommentHolder's add field and clears it again. bind
 * returns an unbinder that holds the target. unbind works once: it nulls the target, so a second
 * call throws.
 */
package com.dorbedor.radio.ui.fragment.radio.detail;

import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorbedor.radio.R;

public class BaseRadioDetailFragment$AddCommentHolder$$ViewBinder<T extends BaseRadioDetailFragment.AddCommentHolder> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new AddCommentHolderUnbinder<>(target, finder, source);
    }

    protected static class AddCommentHolderUnbinder<T extends BaseRadioDetailFragment.AddCommentHolder> implements Unbinder {

        protected T target;

        protected AddCommentHolderUnbinder(T target, Finder finder, Object source) {
            this.target = target;
            // findRequiredViewAsType throws if the source has no add_comment view or that view is
            // not a Button, so every layout bound here must contain one.
            target.add = finder.findRequiredViewAsType(source, R.id.add_comment, "field 'add'", Button.class);
        }

        @Override
        public void unbind() {
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.add = null;
            target = null;
        }

    }

}
