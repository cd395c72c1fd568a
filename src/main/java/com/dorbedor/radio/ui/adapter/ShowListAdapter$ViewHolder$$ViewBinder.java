/*
 * Butter Knife binder for ShowListAdapter.ViewHolder. bind looks up each annotated view by id in
 * the source and stores it in the holder's field, and the returned unbinder clears those fields
 * again. The ButterKnife.bind call in the ViewHolder constructor runs this binder, so every id
 * below must exist in the item layout.
 */
package com.dorbedor.radio.ui.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.widget.CheckableLinearLayout;
import com.dorbedor.radio.ui.widget.CircleImageView;

/**
 * The type parameter lets the same binder serve subclasses of the holder.
 */
public class ShowListAdapter$ViewHolder$$ViewBinder<T extends ShowListAdapter.ViewHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new TargetUnbinder<T>(target, finder, source);
    }

    protected static class TargetUnbinder<T extends ShowListAdapter.ViewHolder> implements Unbinder {
        protected T target;

        /**
         * Each lookup is required: a missing id makes the finder throw, and its error message
         * reports the quoted field name. The order follows the holder's declarations, and underBar
         * and finishTag are kept as plain views.
         */
        protected TargetUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            target.cover = finder.findRequiredViewAsType(source, R.id.cover, "field 'cover'", ImageView.class);
            target.publisherCover = finder.findRequiredViewAsType(source, R.id.publisher_cover, "field 'publisherCover'", CircleImageView.class);
            target.publisherName = finder.findRequiredViewAsType(source, R.id.publisher_name, "field 'publisherName'", TextView.class);
            target.publisherTag = finder.findRequiredViewAsType(source, R.id.publisher_tag, "field 'publisherTag'", TextView.class);
            target.time = finder.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
            target.price = finder.findRequiredViewAsType(source, R.id.price, "field 'price'", LinearLayout.class);
            target.title = finder.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
            target.artists = finder.findRequiredViewAsType(source, R.id.artists, "field 'artists'", TextView.class);
            target.detail = finder.findRequiredViewAsType(source, R.id.detail, "field 'detail'", TextView.class);
            target.blurBg = finder.findRequiredViewAsType(source, R.id.blur_bg, "field 'blurBg'", ImageView.class);
            target.price1 = finder.findRequiredViewAsType(source, R.id.price1, "field 'price1'", CheckableLinearLayout.class);
            target.price2 = finder.findRequiredViewAsType(source, R.id.price2, "field 'price2'", CheckableLinearLayout.class);
            target.underBar = finder.findRequiredView(source, R.id.under_title, "field 'underBar'");
            target.finishTag = finder.findRequiredView(source, R.id.fin_tag, "field 'finishTag'");
        }

        @Override
        public void unbind() {
            T target = this.target;
            // Unbinding works only once. The target reference is dropped at the end, so a second
            // call throws instead of clearing twice.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            // Nulling every field lets the holder drop its references to the layout's views.
            target.cover = null;
            target.publisherCover = null;
            target.publisherName = null;
            target.publisherTag = null;
            target.time = null;
            target.price = null;
            target.title = null;
            target.artists = null;
            target.detail = null;
            target.blurBg = null;
            target.price1 = null;
            target.price2 = null;
            target.underBar = null;
            target.finishTag = null;

            this.target = null;
        }
    }
}
