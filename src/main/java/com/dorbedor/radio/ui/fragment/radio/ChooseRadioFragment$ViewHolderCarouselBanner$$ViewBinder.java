/*
 * Puts the ViewPager and LoopCirclePageIndicator of a ChooseRadioFragment.ViewHolderCarouselBanner
 * into its fields and releases them again. The InnerUnbinder from bind looks both up when it is
 * constructed and throws if either is missing or of the wrong class. Its unbind nulls both fields
 * and then its own target, so a second unbind throws IllegalStateException.
 */
package com.dorbedor.radio.ui.fragment.radio;

import android.support.v4.view.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.widget.LoopCirclePageIndicator;

public class ChooseRadioFragment$ViewHolderCarouselBanner$$ViewBinder<T extends com.dorbedor.radio.ui.fragment.radio.ChooseRadioFragment.ViewHolderCarouselBanner>
        implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends com.dorbedor.radio.ui.fragment.radio.ChooseRadioFragment.ViewHolderCarouselBanner>
            implements Unbinder {
        protected T target;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            // Both views are plain fields with no click handler, so no view references are kept
            // for unbinding.
            target.viewPager = finder.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
            target.indicator = finder.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", LoopCirclePageIndicator.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }

            target.viewPager = null;
            target.indicator = null;

            this.target = null;
        }
    }
}
