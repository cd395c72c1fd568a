/*
 * Connects the views of the payment success page to the fragment's fields and click handlers. bind
 * creates a ViewBinderImpl whose constructor first runs the base fragment binding, then looks up
 * each required view in source and stores it on the target. The share button and the top-bar right
 * option get debounced listeners that call target.share and target.myBill. unbind reverses this:
 * it nulls every field it set, detaches both listeners and drops its own view references.
 */
package com.dorbedor.radio.ui.fragment.account;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.fragment.BaseFragment$$ViewBinder;
import com.dorbedor.radio.ui.widget.pullrefreshload.LoadingErrorEmptyLayout;

public class PaySuccessFragment$$ViewBinder<T extends PaySuccessFragment> extends BaseFragment$$ViewBinder<T> {
  /**
   * A new ViewBinderImpl is built on every call; the returned Unbinder must be kept so that unbind
   * can later release the views.
   */
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    return new ViewBinderImpl<>(target, finder, source);
  }

  protected static class ViewBinderImpl<T extends PaySuccessFragment> extends BaseFragment$$ViewBinder.FragmentUnbinder<T> {
    /**
     * Kept only so unbind can detach the click listener, because target.share is nulled before the
     * listeners are removed.
     */
    private View shareView;

    private View myBillView;

    protected ViewBinderImpl(final T target, Finder finder, Object source) {
      super(target, finder, source);

      // ButterKnife's required lookups throw if the id is absent from the inflated layout, so
      // every id here must exist in the fragment's layout.
      target.topBg = finder.findRequiredViewAsType(source, R.id.top_bg, "field 'topBg'", ImageView.class);
      View view;
      // The view is fetched once as a plain View, then cast for the field, and the same reference
      // is kept for removing the listener later.
      view = finder.findRequiredView(source, R.id.share, "field 'share' and method 'share'");
      target.share = (Button) finder.castView(view, R.id.share, "field 'share'");
      shareView = view;
      // The anonymous listener captures target, so it holds the fragment until unbind clears it;
      // debouncing suppresses rapid repeated taps.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) { target.share(v); }
      });
      target.toolBar = finder.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", Toolbar.class);
      target.collapsingTopBarLayout = finder.findRequiredViewAsType(source, R.id.collapsing_top_bar_layout, "field 'collapsingTopBarLayout'", CollapsingToolbarLayout.class);
      target.appBarLayout = finder.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
      target.recyclerView = finder.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
      view = finder.findRequiredView(source, R.id.top_bar_right_option, "field 'topBarRightOption' and method 'myBill'");
      target.topBarRightOption = (FrameLayout) finder.castView(view, R.id.top_bar_right_option, "field 'topBarRightOption'");
      myBillView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) { target.myBill(v); }
      });
      target.topBarRightText = finder.findRequiredViewAsType(source, R.id.top_bar_right_text, "field 'topBarRightText'", TextView.class);
      target.topBar = finder.findRequiredViewAsType(source, R.id.top_bar, "field 'topBar'", RelativeLayout.class);
      target.leeLayout = finder.findRequiredViewAsType(source, R.id.lee_layout, "field 'leeLayout'", LoadingErrorEmptyLayout.class);
    }

    @Override public void unbind() {
      // The target is captured in a local before super.unbind, so the clearing below does not
      // depend on what the base unbinder leaves in this.target.
      T target = this.target;

      super.unbind();

      target.topBg = null;
      target.share = null;
      target.toolBar = null;
      target.collapsingTopBarLayout = null;
      target.appBarLayout = null;
      target.recyclerView = null;
      target.topBarRightOption = null;
      target.topBarRightText = null;
      target.topBar = null;
      target.leeLayout = null;

      // Clearing the listeners breaks the link from the views back to the fragment through the
      // anonymous listeners.
      shareView.setOnClickListener(null);
      shareView = null;
      myBillView.setOnClickListener(null);
      myBillView = null;
    }
  }
}
