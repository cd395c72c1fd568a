/*
 * Binds PlaylistFragment's top bar, status views, tab strip and pager to its fields once the base
 * fragment binding has run. It also routes clicks on the top-bar right option to
 * onTopBarRightClick and clicks on the operation view to onRetry. bind returns a FragmentBinding
 * whose unbind runs the base unbind, then clears these fields and detaches both click listeners.
 * Every lookup uses ButterKnife's required finders, so a layout missing one of these ids fails
 * while binding instead of leaving a field null.
 */
package com.dorbedor.radio.ui.fragment.playlist;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.fragment.BaseFragment$$ViewBinder;
import com.dorbedor.radio.ui.widget.pullrefreshload.HistogramProgressBar;

public class PlaylistFragment$$ViewBinder<T extends PlaylistFragment> extends BaseFragment$$ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new FragmentBinding<T>(target, finder, source);
    }

    /**
     * Keeps the two clickable views in its own fields so unbind can detach their listeners; the
     * fragment reference comes from the base unbinder.
     */
    protected static class FragmentBinding<T extends PlaylistFragment> extends BaseFragment$$ViewBinder.FragmentUnbinder<T> {
        private View view2131624875;

        private View view2131624883;

        /**
         * The base constructor runs first, so the base fragment's views are bound before this
         * class assigns its own fields.
         */
        protected FragmentBinding(final T target, Finder finder, Object source) {
            super(target, finder, source);

            target.mRlTopBar = finder.findRequiredViewAsType(source, R.id.top_bar, "field 'mRlTopBar'", RelativeLayout.class);
            // The same view is used both as a field on the fragment and as a click target, so it
            // is stored twice: once on target and once here for unbind.
            View view = finder.findRequiredView(source, R.id.top_bar_right_option, "field 'mTopBarRightSection' and method 'onTopBarRightClick'");
            target.mTopBarRightSection = view;
            view2131624875 = view;
            // The debouncing listener collapses rapid repeated taps into a single doClick, so the
            // handler is not entered twice for one burst of taps.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onTopBarRightClick();
                }
            });
            target.mIVRightIcon = finder.findRequiredViewAsType(source, R.id.top_bar_right_option_ic, "field 'mIVRightIcon'", ImageView.class);
            target.mTvTopBarRightText = finder.findRequiredViewAsType(source, R.id.top_bar_right_text, "field 'mTvTopBarRightText'", TextView.class);
            target.mNoNetRetry = finder.findRequiredView(source, R.id.no_net_retry, "field 'mNoNetRetry'");
            target.mLoadingPb = finder.findRequiredViewAsType(source, R.id.loading_pb, "field 'mLoadingPb'", HistogramProgressBar.class);
            target.mEmptyView = finder.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", LinearLayout.class);
            target.mNullFlag = finder.findRequiredViewAsType(source, R.id.null_page, "field 'mNullFlag'", LinearLayout.class);
            target.mSwitchTab = finder.findRequiredViewAsType(source, R.id.switch_bar, "field 'mSwitchTab'", TabLayout.class);
            target.mViewPager = finder.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
            // The operation view is looked up only for its click handler; no fragment field
            // receives it, so view2131624883 is the only reference kept.
            view = finder.findRequiredView(source, R.id.operation, "method 'onRetry'");
            view2131624883 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onRetry();
                }
            });
        }

        @Override
        public void unbind() {
            // The fragment is read into a local before the base unbind runs, and the field
            // clearing below uses this copy.
            T target = this.target;

            super.unbind();

            target.mRlTopBar = null;
            target.mTopBarRightSection = null;
            target.mIVRightIcon = null;
            target.mTvTopBarRightText = null;
            target.mNoNetRetry = null;
            target.mLoadingPb = null;
            target.mEmptyView = null;
            target.mNullFlag = null;
            target.mSwitchTab = null;
            target.mViewPager = null;

            // Removing the listeners drops the anonymous listeners, which capture the fragment,
            // from the views.
            view2131624875.setOnClickListener(null);
            view2131624875 = null;
            view2131624883.setOnClickListener(null);
            view2131624883 = null;
        }
    }
}
