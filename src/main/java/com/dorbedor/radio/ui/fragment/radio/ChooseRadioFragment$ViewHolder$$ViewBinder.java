/*
 * Puts the views of one ChooseRadioFragment.ViewHolder row into its fields and sends debounced
 * clicks on setting_gene and i_know to onSettingGeneClick and onIKnowClick. bind returns an
 * InnerUnbinder that does every lookup in its constructor. It keeps the target and the two clicked
 * views, so unbind can null each bound field, detach both listeners and mark itself cleared.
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

public class ChooseRadioFragment$ViewHolder$$ViewBinder<T extends com.dorbedor.radio.ui.fragment.radio.ChooseRadioFragment.ViewHolder>
        implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends com.dorbedor.radio.ui.fragment.radio.ChooseRadioFragment.ViewHolder>
            implements Unbinder {
        protected T target;

        private View settingGeneView;
        /**
         * i_know is bound only for its click and has no field on the holder, so this reference is
         * the only handle for removing its listener.
         */
        private View iKnowView;

        protected InnerUnbinder(final T target, Finder finder, Object source) {
            this.target = target;

            View view;
            view = finder.findRequiredView(source, R.id.setting_gene, "field 'mSettingGene' and method 'onSettingGeneClick'");
            target.mSettingGene = view;
            settingGeneView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onSettingGeneClick();
                }
            });
            // findRequiredViewAsType also checks the view's class and throws if the layout holds a
            // different type under this id.
            target.mIvBkgImage = finder.findRequiredViewAsType(source, R.id.radio_bg_image, "field 'mIvBkgImage'", ImageView.class);
            target.mIvRadioName = finder.findRequiredViewAsType(source, R.id.radio_name, "field 'mIvRadioName'", ImageView.class);
            target.mTvSubTitle = finder.findRequiredViewAsType(source, R.id.sub_title, "field 'mTvSubTitle'", TextView.class);
            target.mTvTitle = finder.findRequiredViewAsType(source, R.id.title, "field 'mTvTitle'", TextView.class);
            target.mTip = finder.findRequiredView(source, R.id.tip, "field 'mTip'");
            target.mTvTipContent = finder.findRequiredViewAsType(source, R.id.tip_content, "field 'mTvTipContent'", TextView.class);

            view = finder.findRequiredView(source, R.id.i_know, "method 'onIKnowClick'");
            iKnowView = view;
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
            // A null target means unbind already ran, so a second call fails here instead of
            // touching views that were released.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }

            target.mSettingGene = null;
            target.mIvBkgImage = null;
            target.mIvRadioName = null;
            target.mTvSubTitle = null;
            target.mTvTitle = null;
            target.mTip = null;
            target.mTvTipContent = null;

            settingGeneView.setOnClickListener(null);
            settingGeneView = null;
            iKnowView.setOnClickListener(null);
            iKnowView = null;

            // Cleared last, after the fields and listeners, so the guard above sees the finished
            // state.
            this.target = null;
        }
    }
}
