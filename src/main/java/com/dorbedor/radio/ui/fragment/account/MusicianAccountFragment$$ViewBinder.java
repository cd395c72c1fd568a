/*
 * Connects a MusicianAccountFragment to its layout. The balance text view with id sum goes into
 * mBalance. Six entry views each get a debouncing click listener that forwards to the fragment's
 * single onClick, which tells them apart by view id. unbind runs the base unbind first, nulls
 * mBalance, then removes each listener and drops each view reference.
 */
package com.dorbedor.radio.ui.fragment.account;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.fragment.BaseFragment$$ViewBinder;

public class MusicianAccountFragment$$ViewBinder<T extends MusicianAccountFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new MusicianAccountFragmentBinding<>(target, finder, source);
  }

  protected static class MusicianAccountFragmentBinding<T extends MusicianAccountFragment> extends BaseFragment$$ViewBinder.FragmentUnbinder<T> {
    /**
     * The fragment has no fields for these six entry views, so the binding keeps them itself for
     * unbind.
     */
    private View withdrawIntroView;
    private View revenueRecordView;
    private View consumeRecordView;
    private View starDistributionView;
    private View saleIntroView;
    private View homePageView;

    protected MusicianAccountFragmentBinding(final T target, Finder finder, Object source) {
      super(target, finder, source);

      target.mBalance = finder.findRequiredViewAsType(source, R.id.sum, "field 'mBalance'", TextView.class);
      // findRequiredView fails when the id is missing from the layout, and the description names
      // onClick as the member that needed the view.
      withdrawIntroView = finder.findRequiredView(source, R.id.withdraw_intro, "method 'onClick'");
      // Each listener captures the final target and calls the same onClick; the debouncing base
      // class drops rapid repeat clicks before doClick runs.
      withdrawIntroView.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
      revenueRecordView = finder.findRequiredView(source, R.id.revenue_record, "method 'onClick'");
      revenueRecordView.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
      consumeRecordView = finder.findRequiredView(source, R.id.consume_record, "method 'onClick'");
      consumeRecordView.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
      starDistributionView = finder.findRequiredView(source, R.id.star_distribution, "method 'onClick'");
      starDistributionView.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
      saleIntroView = finder.findRequiredView(source, R.id.sale_intro, "method 'onClick'");
      saleIntroView.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
      homePageView = finder.findRequiredView(source, R.id.home_page, "method 'onClick'");
      homePageView.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
    }

    @Override public void unbind() {
      // Read before super.unbind so that mBalance is cleared on this same fragment.
      T target = this.target;

      super.unbind();

      target.mBalance = null;

      // Each listener is removed before its reference is dropped, so the views no longer hold
      // callbacks into the fragment.
      withdrawIntroView.setOnClickListener(null);
      withdrawIntroView = null;
      revenueRecordView.setOnClickListener(null);
      revenueRecordView = null;
      consumeRecordView.setOnClickListener(null);
      consumeRecordView = null;
      starDistributionView.setOnClickListener(null);
      starDistributionView = null;
      saleIntroView.setOnClickListener(null);
      saleIntroView = null;
      homePageView.setOnClickListener(null);
      homePageView = null;
    }
  }
}
