/*
 * Binds a RadioDetailActivity to its views. bind returns an ActivityUnbinder, and its constructor
 * looks up each required view through the Finder and stores it in the activity's package-visible
 * fields. It also attaches debounced click listeners that forward to onPastListClick and onBack.
 * unbind reverses this by clearing those fields and both listeners. Binding must therefore follow
 * setContentView, and unbind may run only once per binding.
 */
package com.dorbedor.radio.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.widget.TintImageView;
import com.dorbedor.radio.ui.widget.horizontalrefresh.HorizontalRefreshLayout;
import com.dorbedor.radio.ui.widget.pullrefreshload.LoadingErrorEmptyLayout;
import com.dorbedor.radio.ui.widget.swipeback.DragBackCoordinatorLayout;

/**
 * Holds no state of its own; all per-binding state lives in the returned ActivityUnbinder.
 */
public class RadioDetailActivity$$ViewBinder<T extends RadioDetailActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // Each call builds a new unbinder, so every binding is cleared through its own instance.
        return new ActivityUnbinder<>(target, finder, source);
    }

    protected static class ActivityUnbinder<T extends RadioDetailActivity> implements Unbinder {
        /**
         * Non-null while bound; unbind sets it to null, which is how a second unbind is detected.
         */
        protected T target;

        /**
         * Kept so unbind can detach the click listener after the activity's own pastList field has
         * been cleared.
         */
        private View pastListView;

        /**
         * The back button has no matching activity field, so this reference is the only way unbind
         * can reach it.
         */
        private View backView;

        protected ActivityUnbinder(final T target, Finder finder, Object source) {
            this.target = target;

            // A findRequiredViewAsType call fails if the id is absent or the view is of another
            // type, and its message names the field. A failure stops binding at that point.
            target.topBarRightOptionIc = finder.findRequiredViewAsType(source, R.id.top_bar_right_option_ic, "field 'topBarRightOptionIc'", TintImageView.class);
            target.topBarRightOption = finder.findRequiredViewAsType(source, R.id.top_bar_right_option, "field 'topBarRightOption'", FrameLayout.class);
            target.topBarTitle = finder.findRequiredViewAsType(source, R.id.top_bar_title, "field 'topBarTitle'", TextView.class);
            target.topBar = finder.findRequiredViewAsType(source, R.id.top_bar, "field 'topBar'", RelativeLayout.class);
            target.viewPager = finder.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
            target.hRefreshLayout = finder.findRequiredViewAsType(source, R.id.horizontal_refresh, "field 'hRefreshLayout'", HorizontalRefreshLayout.class);
            target.root = finder.findRequiredViewAsType(source, R.id.root, "field 'root'", DragBackCoordinatorLayout.class);
            target.topicTitle = finder.findRequiredViewAsType(source, R.id.topic_title, "field 'topicTitle'", ImageView.class);
            // dummyTitle is declared as a plain View, so no type check is made for it.
            target.dummyTitle = finder.findRequiredView(source, R.id.dummy_title, "field 'dummyTitle'");
            target.dummyLee = finder.findRequiredViewAsType(source, R.id.dummy_lee, "field 'dummyLee'", LoadingErrorEmptyLayout.class);
            // One lookup serves both the pastList field and the click handler, which is why the
            // description names both.
            View view = finder.findRequiredView(source, R.id.floating_list_button, "field 'pastList' and method 'onPastListClick'");
            target.pastList = view;
            pastListView = view;
            // DebouncingOnClickListener ignores clicks that arrive too soon after the previous
            // one, so rapid taps do not run onPastListClick repeatedly.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onPastListClick(p0);
                }
            });
            target.fragmentStack = finder.findRequiredViewAsType(source, R.id.fragment_stack, "field 'fragmentStack'", FrameLayout.class);
            // The back button is needed only for its click, so it is stored here and not on the
            // activity.
            backView = finder.findRequiredView(source, R.id.top_bar_back, "method 'onBack'");
            backView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onBack(p0);
                }
            });
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A second unbind throws, because the first call nulled target.
            if (target == null) throw new IllegalStateException("Bindings already cleared."); {

                target.topBarRightOptionIc = null;
                target.topBarRightOption = null;
                target.topBarTitle = null;
                target.topBar = null;
                target.viewPager = null;
                target.hRefreshLayout = null;
                target.root = null;
                target.topicTitle = null;
                target.dummyTitle = null;
                target.dummyLee = null;
                target.pastList = null;
                target.fragmentStack = null;

                // The anonymous listeners capture target, so they are removed before the view
                // references are dropped.
                pastListView.setOnClickListener(null);
                pastListView = null;
                backView.setOnClickListener(null);
                backView = null;

                // Clearing target last marks this unbinder as spent.
                this.target = null;
            }
        }
    }
}
