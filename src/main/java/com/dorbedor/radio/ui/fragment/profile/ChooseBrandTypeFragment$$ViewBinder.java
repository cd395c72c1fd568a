/*
 * Binds ChooseBrandTypeFragment's views in Butter Knife style. bind returns an unbinder whose
 * constructor first runs the base fragment binding, then looks up each required view by id into
 * the fragment's fields, and routes taps on the top bar's right option to onTopBarRightClick.
 * unbind reverses this: it clears those fields and detaches the click listener, so the fragment
 * must not touch these views after unbinding.
 */
package com.dorbedor.radio.ui.fragment.profile;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.fragment.BaseFragment$$ViewBinder;

public class ChooseBrandTypeFragment$$ViewBinder<T extends ChooseBrandTypeFragment> extends BaseFragment$$ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new ChooseBrandTypeUnbinder<>(target, finder, source);
    }

    protected static class ChooseBrandTypeUnbinder<T extends ChooseBrandTypeFragment> extends BaseFragment$$ViewBinder.FragmentUnbinder<T> {

        private View topBarRightView;

        protected ChooseBrandTypeUnbinder(final T target, Finder finder, Object source) {
            super(target, finder, source);
            target.mRootView = finder.findRequiredViewAsType(source, R.id.root_view, "field 'mRootView'", ViewGroup.class);
            // A required lookup fails when the id is absent from the layout; the description
            // string names the field and method for that error.
            View view = finder.findRequiredView(source, R.id.top_bar_right_option, "field 'mTopBarRightSection' and method \'onTopBarRightClick\'");
            target.mTopBarRightSection = view;
            // The unbinder keeps its own reference to this view so unbind can still remove the
            // listener after the fragment's field has been set to null.
            topBarRightView = view;
            // The debouncing listener ignores further taps until the current one has been handled.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onTopBarRightClick();
                }
            });

            target.mTvTopBarRightText = finder.findRequiredViewAsType(source, R.id.top_bar_right_text, "field 'mTvTopBarRightText'", TextView.class);
            target.mInputLabelCheck = finder.findRequiredViewAsType(source, R.id.input_label_check, "field 'mInputLabelCheck'", CheckBox.class);
            target.mEditText = finder.findRequiredViewAsType(source, R.id.input, "field 'mEditText'", EditText.class);
        }

        @Override
        public void unbind() {
            // The target is held in a local before super.unbind() runs, so the clears below do not
            // rely on this.target afterwards.
            ChooseBrandTypeFragment target = (ChooseBrandTypeFragment) this.target;
            super.unbind();
            target.mRootView = null;
            target.mTopBarRightSection = null;
            target.mTvTopBarRightText = null;
            target.mInputLabelCheck = null;
            target.mEditText = null;
            topBarRightView.setOnClickListener(null);
            topBarRightView = null;
        }
    }
}
