/*
 * Attaches ChooseTagFragment's top bar, pager, page indicator and selected-tag strip fields to
 * views found by id in the source. It adds these to the base fragment binding. It also routes
 * clicks on the top bar's right option to onTopBarRightClick. bind returns a FragmentBinding whose
 * constructor performs every lookup, and unbind later clears the same fields and detaches the
 * click listener.
 */
package com.dorbedor.radio.ui.fragment.playlist;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.fragment.BaseFragment$$ViewBinder;
import com.dorbedor.radio.ui.widget.CustomCirclePageIndicator;

public class ChooseTagFragment$$ViewBinder<T extends ChooseTagFragment> extends BaseFragment$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The caller keeps the returned Unbinder and must call unbind on it to release these view
    // references.
    return new FragmentBinding<>(target, finder, source);
  }

  protected static class FragmentBinding<T extends ChooseTagFragment> extends BaseFragment$$ViewBinder.FragmentUnbinder<T> {
    /**
     * Held here as well as on the target, so that unbind can still reach the view and remove its
     * listener after the fragment's field has been nulled.
     */
    private View topBarRightOptionView;

    protected FragmentBinding(final T target, Finder finder, Object source) {
      // The base binding runs first, so its fields are in place before the fields of this class
      // are assigned.
      super(target, finder, source);

      target.mTopBar = finder.findRequiredView(source, R.id.top_bar, "field 'mTopBar'");
      // A single lookup feeds both the mTopBarRightSection field and the click handler, so the
      // description string names both uses.
      View view = finder.findRequiredView(source, R.id.top_bar_right_option, "field 'mTopBarRightSection' and method 'onTopBarRightClick'");
      target.mTopBarRightSection = view;
      topBarRightOptionView = view;
      // The debouncing listener drops rapid repeated clicks, so a quick double tap does not run
      // onTopBarRightClick twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onTopBarRightClick();
        }
      });
      target.mIVRightIcon = finder.findRequiredViewAsType(source, R.id.top_bar_right_option_ic, "field 'mIVRightIcon'", ImageView.class);
      target.mTvTopBarRightText = finder.findRequiredViewAsType(source, R.id.top_bar_right_text, "field 'mTvTopBarRightText'", TextView.class);
      target.mViewPager = finder.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
      target.mViewPagerIndicator = finder.findRequiredViewAsType(source, R.id.view_pager_indicator, "field 'mViewPagerIndicator'", CustomCirclePageIndicator.class);
      target.mScrollViewTagsContainer = finder.findRequiredViewAsType(source, R.id.scroll_view_tags_container, "field 'mScrollViewTagsContainer'", HorizontalScrollView.class);
      target.mLlChoseTagsContainer = finder.findRequiredViewAsType(source, R.id.selected_tags_container, "field 'mLlChoseTagsContainer'", LinearLayout.class);
    }

    @Override
    public void unbind() {
      // This local reference keeps the target reachable for the clearing below, after
      // super.unbind() has run.
      T target = this.target;

      super.unbind();

      target.mTopBar = null;
      target.mTopBarRightSection = null;
      target.mIVRightIcon = null;
      target.mTvTopBarRightText = null;
      target.mViewPager = null;
      target.mViewPagerIndicator = null;
      target.mScrollViewTagsContainer = null;
      target.mLlChoseTagsContainer = null;

      // Removing the listener breaks the link from the view to the fragment through the anonymous
      // click handler.
      topBarRightOptionView.setOnClickListener(null);
      topBarRightOptionView = null;
    }
  }
}
