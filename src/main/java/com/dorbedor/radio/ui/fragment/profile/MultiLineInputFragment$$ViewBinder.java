/*
 * Binds MultiLineInputFragment's views. After the base binding, the unbinder's constructor fills
 * the top-bar fields, the input field and the panel frame used for keyboard switching, and routes
 * debounced taps on the right option to onTopBarRightClick. unbind clears those fields and removes
 * the listener.
 */
package com.dorbedor.radio.ui.fragment.profile;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.dreamtobe.kpswitch.widget.KPSwitchFSPanelFrameLayout;

import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.fragment.BaseFragment$$ViewBinder;

public class MultiLineInputFragment$$ViewBinder<T extends MultiLineInputFragment> extends BaseFragment$$ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new MultiLineInputUnbinder<>(target, finder, source);
    }

    protected static class MultiLineInputUnbinder<T extends MultiLineInputFragment> extends BaseFragment$$ViewBinder.FragmentUnbinder<T> {

        private View topBarRightView;

        protected MultiLineInputUnbinder(final T target, Finder finder, Object source) {
            super(target, finder, source);
            View view = finder.findRequiredView(source, R.id.top_bar_right_option, "field 'mTopBarRightSection' and method \'onTopBarRightClick\'");
            target.mTopBarRightSection = view;
            // Kept separately so unbind can still detach the listener once the fragment's field is
            // null.
            topBarRightView = view;
            // The debouncing listener ignores further taps until the current one has been handled.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onTopBarRightClick();
                }
            });

            target.mTvTopBarRightText = finder.findRequiredViewAsType(source, R.id.top_bar_right_text, "field 'mTvTopBarRightText'", TextView.class);
            target.mEditText = finder.findRequiredViewAsType(source, R.id.input, "field 'mEditText'", EditText.class);
            // The placeholder must be a KPSwitchFSPanelFrameLayout; a different view type there
            // makes the typed lookup fail.
            target.panelFrameLayout = finder.findRequiredViewAsType(source, R.id.place_holder, "field 'panelFrameLayout'", KPSwitchFSPanelFrameLayout.class);
        }

        @Override
        public void unbind() {
            // Captured before super.unbind() so the clears below do not depend on this.target
            // afterwards.
            MultiLineInputFragment target = (MultiLineInputFragment) this.target;
            super.unbind();
            target.mTopBarRightSection = null;
            target.mTvTopBarRightText = null;
            target.mEditText = null;
            target.panelFrameLayout = null;
            topBarRightView.setOnClickListener(null);
            topBarRightView = null;
        }
    }
}
