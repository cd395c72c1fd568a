/*
 * Puts the NewRadioViewPager, tip views and radio-name image of a
 * ChooseRadioFragment.ViewHolderNewRadio into its fields, and sends debounced clicks on i_know to
 * onIKnowClick. The InnerUnbinder made by bind does the lookups in its constructor. Its unbind
 * nulls the four fields, detaches the i_know listener and clears its target, so a repeated unbind
 * throws IllegalStateException.
 */
package com.dorbedor.radio.ui.fragment.radio;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.widget.NewRadioViewPager;

public class ChooseRadioFragment$ViewHolderNewRadio$$ViewBinder<T extends com.dorbedor.radio.ui.fragment.radio.ChooseRadioFragment.ViewHolderNewRadio>
        implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends com.dorbedor.radio.ui.fragment.radio.ChooseRadioFragment.ViewHolderNewRadio>
            implements Unbinder {
        protected T target;

        /**
         * Only reference to the i_know view, which has no field on the holder but needs its
         * listener removed in unbind.
         */
        private View iKnowView;

        protected InnerUnbinder(final T target, Finder finder, Object source) {
            this.target = target;

            // The pager is cast to NewRadioViewPager, so a plain ViewPager under view_pager would
            // make this lookup throw.
            target.viewPager = finder.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", NewRadioViewPager.class);
            target.mTip = finder.findRequiredView(source, R.id.tip, "field 'mTip'");
            target.mTvTipContent = finder.findRequiredViewAsType(source, R.id.tip_content, "field 'mTvTipContent'", TextView.class);
            target.mIvRadioName = finder.findRequiredViewAsType(source, R.id.radio_name, "field 'mIvRadioName'", ImageView.class);

            View view;
            view = finder.findRequiredView(source, R.id.i_know, "method 'onIKnowClick'");
            iKnowView = view;
            // The listener captures the final target and keeps calling the holder for as long as
            // it stays attached; unbind removes it.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onIKnowClick();
                }
            });
        }

        @Override
        public void unbind() {
            T target = this.target;
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }

            target.viewPager = null;
            target.mTip = null;
            target.mTvTipContent = null;
            target.mIvRadioName = null;

            iKnowView.setOnClickListener(null);
            iKnowView = null;

            this.target = null;
        }
    }
}
