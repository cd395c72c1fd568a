/*
 * Binds ChooseMusicianGenreFragment's views. The unbinder's constructor runs the base binding,
 * fills the top-bar fields and the label container, and routes debounced taps on the right option
 * to onTopBarRightClick. unbind clears those fields and removes the listener.
 */
package com.dorbedor.radio.ui.fragment.profile;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.fragment.BaseFragment$$ViewBinder;
import com.dorbedor.radio.ui.widget.LineWrapLayout;

public class ChooseMusicianGenreFragment$$ViewBinder<T extends ChooseMusicianGenreFragment> extends BaseFragment$$ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new ChooseMusicianGenreUnbinder<>(target, finder, source);
    }

    protected static class ChooseMusicianGenreUnbinder<T extends ChooseMusicianGenreFragment> extends BaseFragment$$ViewBinder.FragmentUnbinder<T> {

        private View topBarRightView;

        protected ChooseMusicianGenreUnbinder(final T target, Finder finder, Object source) {
            super(target, finder, source);
            View view = finder.findRequiredView(source, R.id.top_bar_right_option, "field 'mTopBarRightSection' and method \'onTopBarRightClick\'");
            target.mTopBarRightSection = view;
            // A separate reference is kept so unbind can detach the listener after the fragment's
            // field has been cleared.
            topBarRightView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onTopBarRightClick();
                }
            });

            target.mTvTopBarRightText = finder.findRequiredViewAsType(source, R.id.top_bar_right_text, "field 'mTvTopBarRightText'", TextView.class);
            // The label container must be a LineWrapLayout; a missing id or a different view type
            // makes the required lookup fail.
            target.mLineWrapLayout = finder.findRequiredViewAsType(source, R.id.labels_container, "field 'mLineWrapLayout'", LineWrapLayout.class);
        }

        @Override
        public void unbind() {
            // The target is held locally before super.unbind() so the clears below do not depend
            // on this.target afterwards.
            ChooseMusicianGenreFragment target = (ChooseMusicianGenreFragment) this.target;
            super.unbind();
            target.mTopBarRightSection = null;
            target.mTvTopBarRightText = null;
            target.mLineWrapLayout = null;
            topBarRightView.setOnClickListener(null);
            topBarRightView = null;
        }
    }
}
