package com.dorbedor.radio.ui.fragment.web;

import android.view.View;
import android.view.ViewStub;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.b_2;

import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.fragment.BaseFragment$$ViewBinder;
import com.dorbedor.radio.ui.widget.TintImageView;

public class WebViewFragment$$ViewBinder<T extends WebViewFragment> extends BaseFragment$$ViewBinder<T> {

    @Override
    public Unbinder bind(b_2 finder, T target, Object source) {
        return new ViewBinderImpl<>(target, finder, source);
    }

    protected static class ViewBinderImpl<T extends WebViewFragment> extends BaseFragment$$ViewBinder.FragmentUnbinder<T> {

        private View shareView;

        protected ViewBinderImpl(T target, b_2 finder, Object source) {
            super(target, finder, source);

            target.mRlTopBar = finder.b(source, R.id.top_bar, "field 'mRlTopBar'", RelativeLayout.class);
            target.mTvTopBarTitle = finder.b(source, R.id.top_bar_title, "field 'mTvTopBarTitle'", TextView.class);
            View view = finder.a(source, R.id.top_bar_right_option, "field 'mFLTopBarRight' and method 'onShareClick'");
            target.mFLTopBarRight = (FrameLayout) finder.a(view, R.id.top_bar_right_option, "field 'mFLTopBarRight'");
            shareView = view;
            view.setOnClickListener(new butterknife.a.a_2() {

                @Override
                public void doClick(View v) {
                    target.onShareClick();
                }
            });
            target.mTIVShare = finder.b(source, R.id.top_bar_right_option_ic, "field 'mTIVShare'", TintImageView.class);
            target.mSplashBg = finder.b(source, R.id.splash_bg, "field 'mSplashBg'", ViewStub.class);
            target.mWebView = finder.b(source, R.id.web_view, "field 'mWebView'", WebView.class);
            target.mLoading = finder.a(source, R.id.loading, "field 'mLoading'");
            target.mWebRoot = finder.b(source, R.id.web_root, "field 'mWebRoot'", FrameLayout.class);
        }

        @Override
        public void unbind() {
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
