/*
 * Extends the base fragment binder so that TopicPastFragment also gets its tab bar and pager bound
 * after the base bindings, and cleared again on unbind.
 */
package com.dorbedor.radio.ui.fragment.radio.detail;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.fragment.BaseFragment$$ViewBinder;

public class TopicPastFragment$$ViewBinder<T extends TopicPastFragment> extends BaseFragment$$ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new TopicPastFragmentUnbinder<>(target, finder, source);
    }

    protected static class TopicPastFragmentUnbinder<T extends TopicPastFragment> extends FragmentUnbinder<T> {
        protected TopicPastFragmentUnbinder(T target, Finder finder, Object source) {
            super(target, finder, source);
            target.switchBar = finder.findRequiredViewAsType(source, R.id.switch_bar, "field 'switchBar'", TabLayout.class);
            target.viewPager = finder.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        }

        @Override public void unbind() {
            // Keeping target in a local before super.unbind lets the two fields below be nulled
            // whatever the base unbind does to this.target.
            T target = this.target;
            super.unbind();

            target.switchBar = null;
            target.viewPager = null;
        }
    }
}
