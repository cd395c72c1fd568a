/*
 * Base for the pager's home cards. createView inflates a subclass layout into a container, tags
 * the view with its page and then lets the subclass wire its views, and subclasses keep their Rx
 * subscriptions in the shared composite.
 */
package com.dorbedor.radio.ui.fragment.radio.pages;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorbedor.radio.ui.fragment.BaseFragment;

import rx.subscriptions.CompositeSubscription;

public abstract class RadioPage {
    protected CompositeSubscription subscriptions = new CompositeSubscription();
    protected View rootView;
    protected BaseFragment fragment;

    /**
     * Order matters: fragment and rootView must be set before initViews because subclasses read
     * both there, and clear drops any subscriptions from an earlier createView while leaving the
     * composite open for new adds.
     */
    public View createView(ViewGroup container, BaseFragment fragment) {
        this.fragment = fragment;
        // Inflated without attaching so the view can be tagged before it is added to the
        // container.
        View view = LayoutInflater.from(container.getContext()).inflate(getLayoutId(), container, false);
        // the page is kept as the view's tag so getPage can find it again
        view.setTag(this);
        container.addView(view);
        this.rootView = view;
        this.subscriptions.clear();
        initViews();
        return view;
    }

    public void detachFragment() {
        this.fragment = null;
    }

    public abstract void initViews();

    @LayoutRes
    abstract int getLayoutId();

    @Nullable
    public static RadioPage getPage(View view) {
        // Returns null for a null view or an untagged one; a tag of any other type throws
        // ClassCastException.
        return view == null ? null : (RadioPage) view.getTag();
    }
}
