/*
 * Binds the web fragment's views. The parent binder's constructor runs first. This constructor
 * then looks up each required view by id, stores it in the matching fragment field, and puts a
 * click handler on the top-bar right option that calls onShareClick. unbind undoes this: it clears
 * every field and removes the listener, so a binder must be constructed before its unbind is
 * called.
 */
package com.dorbedor.radio.ui.fragment.web;

import android.view.View;
import android.view.ViewStub;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.fragment.BaseFragment$$ViewBinder;
import com.dorbedor.radio.ui.widget.TintImageView;

public class WebViewFragment$$ViewBinder<T extends WebViewFragment> extends BaseFragment$$ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // Each bind call makes a new unbinder, and that unbinder owns the listener it registers.
        return new ViewBinderImpl<>(target, finder, source);
    }

    protected static class ViewBinderImpl<T extends WebViewFragment> extends BaseFragment$$ViewBinder.FragmentUnbinder<T> {

        /**
         * Kept so that unbind can take the click listener off the same view it was put on.
         */
        private View shareView;

        protected ViewBinderImpl(T target, Finder finder, Object source) {
            super(target, finder, source);

            target.mRlTopBar = finder.findRequiredViewAsType(source, R.id.top_bar, "field 'mRlTopBar'", RelativeLayout.class);
            target.mTvTopBarTitle = finder.findRequiredViewAsType(source, R.id.top_bar_title, "field 'mTvTopBarTitle'", TextView.class);
            // One view is both a field and a click target, so it is looked up once and then cast
            // separately for the field.
            View view = finder.findRequiredView(source, R.id.top_bar_right_option, "field 'mFLTopBarRight' and method 'onShareClick'");
            target.mFLTopBarRight = (FrameLayout) finder.castView(view, R.id.top_bar_right_option, "field 'mFLTopBarRight'");
            shareView = view;
            // The debouncing listener ignores clicks that come too close together, so a quick
            // double tap opens the share screen only once.
            view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {

                @Override
                public void doClick(View v) {
                    target.onShareClick();
                }
            });
            target.mTIVShare = finder.findRequiredViewAsType(source, R.id.top_bar_right_option_ic, "field 'mTIVShare'", TintImageView.class);
            target.mSplashBg = finder.findRequiredViewAsType(source, R.id.splash_bg, "field 'mSplashBg'", ViewStub.class);
            target.mWebView = finder.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
            target.mLoading = finder.findRequiredView(source, R.id.loading, "field 'mLoading'");
            target.mWebRoot = finder.findRequiredViewAsType(source, R.id.web_root, "field 'mWebRoot'", FrameLayout.class);
        }

        @Override
        public void unbind() {
            // Copied before super.unbind() runs, and the fields are then cleared through this
            // local reference.
            WebViewFragment target = this.target;

            super.unbind();
            target.mRlTopBar = null;
            target.mTvTopBarTitle = null;
            target.mFLTopBarRight = null;
            target.mTIVShare = null;
            target.mSplashBg = null;
            target.mWebView = null;
            target.mLoading = null;
            target.mWebRoot = null;

            shareView.setOnClickListener(null);
            shareView = null;
        }
    }
}
