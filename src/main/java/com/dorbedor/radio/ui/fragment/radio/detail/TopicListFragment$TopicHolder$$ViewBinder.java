/*
 * Butter Knife binder that fills a TopicHolder's five view fields from the item view and clears
 * them later. bind returns an unbinder whose constructor does every lookup. unbind nulls each
 * field and then its own target, so a second unbind call throws.
 */
package com.dorbedor.radio.ui.fragment.radio.detail;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorbedor.radio.R;

public class TopicListFragment$TopicHolder$$ViewBinder<T extends TopicListFragment.TopicHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new TopicHolderUnbinder<>(target, finder, source);
    }

    protected static class TopicHolderUnbinder<T extends TopicListFragment.TopicHolder> implements Unbinder {
        protected T target;

        protected TopicHolderUnbinder(T target, Finder finder, Object source) {
            this.target = target;
            // findRequiredView fails with the quoted field description when the id is absent from
            // source, so every id here must exist in the bound item view.
            target.itemRoot = finder.findRequiredView(source, R.id.item_root, "field 'itemRoot'");
            target.leftImage = finder.findRequiredViewAsType(source, R.id.item_left_image, "field 'leftImage'", ImageView.class);
            target.title = finder.findRequiredViewAsType(source, R.id.item_past_list_title, "field 'title'", TextView.class);
            target.time = finder.findRequiredViewAsType(source, R.id.item_past_list_time, "field 'time'", TextView.class);
            target.rightText = finder.findRequiredViewAsType(source, R.id.item_past_list_right_text, "field 'rightText'", TextView.class);
        }

        @Override public void unbind() {
            T target = this.target;
            // The target reference serves as the bound flag: it is null only after unbind, so
            // repeat calls fail here.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.itemRoot = null;
            target.leftImage = null;
            target.title = null;
            target.time = null;
            target.rightText = null;

            this.target = null;
        }
    }
}
