/*
 * Binds SpaceUsageFragment's four size labels and three clickable rows when bind is called, and
 * undoes all of it in unbind. The constructor fills the fragment's package-visible fields directly
 * and forwards clicks to its onFavorClick, onOtherClick and onPicClick handlers. unbind then
 * clears those fields and listeners, so the views no longer hold the fragment.
 */
package com.dorbedor.radio.ui.fragment.settings;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.fragment.BaseFragment$$ViewBinder;

public class SpaceUsageFragment$$ViewBinder<T extends SpaceUsageFragment> extends BaseFragment$$ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new SpaceUsageViewUnbinder<>(target, finder, source);
    }

    protected static class SpaceUsageViewUnbinder<T extends SpaceUsageFragment> extends FragmentUnbinder<T> {
        private View favorClickView;
        private View otherClickView;
        private View picClickView;


        protected SpaceUsageViewUnbinder(final T target, Finder finder, Object source) {
            super(target, finder, source);
            // findRequiredViewAsType fails at once if the id is missing or has another type; the
            // quoted text only names the field in that error.
            target.mTotalTv = finder.findRequiredViewAsType(source, R.id.space_usage_total_tv, "field 'mTotalTv'", TextView.class);
            target.mFavorTv = finder.findRequiredViewAsType(source, R.id.space_usage_favor_tv, "field 'mFavorTv'", TextView.class);
            target.mOtherTv = finder.findRequiredViewAsType(source, R.id.space_usage_other_tv, "field 'mOtherTv'", TextView.class);
            target.mPicTv  = finder.findRequiredViewAsType(source, R.id.space_usage_pic_tv, "field 'mPicTv'", TextView.class);

            favorClickView = finder.findRequiredView(source, R.id.space_usage_favor, "method 'onFavorClick'");
            // DebouncingOnClickListener drops clicks that come too quickly one after another, so a
            // fast double tap opens only one confirmation dialog.
            favorClickView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onFavorClick(v);
                }
            });
            otherClickView = finder.findRequiredView(source, R.id.space_usage_other, "method 'onOtherClick'");
            otherClickView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onOtherClick(v);
                }
            });
            picClickView = finder.findRequiredView(source, R.id.space_usage_pic, "method 'onPicClick'");
            picClickView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onPicClick(v);
                }
            });
        }

        @Override
        public void unbind() {
            // The target is read into a local before super.unbind(), so the fields below are
            // cleared on the same fragment even if the parent resets its own reference.
            T target = this.target;
            super.unbind();
            target.mTotalTv = null;
            target.mFavorTv = null;
            target.mOtherTv = null;
            target.mPicTv = null;
            // Listeners are removed before the views are dropped, because each anonymous listener
            // holds the fragment.
            this.favorClickView.setOnClickListener(null);
            favorClickView = null;
            this.otherClickView.setOnClickListener(null);
            otherClickView = null;
            this.picClickView.setOnClickListener(null);
            picClickView = null;

        }
    }
}
