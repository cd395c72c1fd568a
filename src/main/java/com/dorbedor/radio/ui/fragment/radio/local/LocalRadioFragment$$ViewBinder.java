/*
 * Binds the local-radio fragment's header, list and top-bar views, along with three click
 * handlers, into a LocalRadioFragment, and undoes all of it on unbind. The constructor lets the
 * base binder bind first. It then looks up each required view by id and casts it to its field
 * type. Debounced click listeners are attached to the right-section, search-bar and play-all
 * views, and each one forwards to a fragment method. Those three views are kept in fields so that
 * unbind can detach their listeners after the fragment's view fields have been set to null.
 */
package com.dorbedor.radio.ui.fragment.radio.local;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.fragment.BaseFragment$$ViewBinder;
import com.dorbedor.radio.ui.widget.pullrefreshload.HistogramProgressBar;
import com.dorbedor.radio.ui.widget.swipemenulistview.SwipeMenuListView;

public class LocalRadioFragment$$ViewBinder<T extends LocalRadioFragment> extends BaseFragment$$ViewBinder<T> {

  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new FragmentViewBinding<>(target, finder, source);
  }

  protected static class FragmentViewBinding<T extends LocalRadioFragment> extends BaseFragment$$ViewBinder.FragmentUnbinder<T> {
    private View rightSectionView;
    private View searchBarView;
    private View playAllView;

    protected FragmentViewBinding(final T target, final Finder finder, Object source) {
      super(target, finder, source);

      View view;
      // ButterKnife's findRequiredView throws if the id is absent from the layout, and the
      // description string is used in that error message. This view is both a field and a click
      // source, so it is also kept in rightSectionView.
      view = finder.findRequiredView(source, R.id.top_bar_right_option, "field 'mFlRightSection' and method 'onRightSectionClick'");
      target.mFlRightSection = (FrameLayout) finder.castView(view, R.id.top_bar_right_option, "field 'mFlRightSection'");
      rightSectionView = view;
      // ButterKnife's DebouncingOnClickListener drops further clicks that arrive before the first
      // one has been released, so a quick double tap calls onRightSectionClick once.
      view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onRightSectionClick();
        }
      });
      target.mTvRightText = finder.findRequiredViewAsType(source, R.id.top_bar_right_text, "field 'mTvRightText'", TextView.class);
      // mHead and mOtherOption are plain View fields, so they need no type check or cast.
      target.mHead = finder.findRequiredView(source, R.id.head, "field 'mHead'");
      target.mSearchHint = finder.findRequiredViewAsType(source, R.id.search_hint, "field 'mSearchHint'", TextView.class);
      target.mTvHeaderTitle = finder.findRequiredViewAsType(source, R.id.play_title, "field 'mTvHeaderTitle'", TextView.class);
      target.mFLPlayAllIcon = finder.findRequiredViewAsType(source, R.id.play_all_icon, "field 'mFLPlayAllIcon'", FrameLayout.class);
      target.mOtherOption = finder.findRequiredView(source, R.id.play_other_icon, "field 'mOtherOption'");
      target.mTvNullTip = finder.findRequiredViewAsType(source, R.id.null_tip, "field 'mTvNullTip'", TextView.class);
      target.loadingPb = finder.findRequiredViewAsType(source, R.id.loading_pb, "field 'loadingPb'", HistogramProgressBar.class);
      target.mListView = finder.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", SwipeMenuListView.class);

      // The search bar only gets a listener and no fragment field. The listener stays on the view
      // itself, so it still works after the fragment moves the header into the list.
      view = finder.findRequiredView(source, R.id.search_bar, "method 'onSearchClick'");
      searchBarView = view;
      view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onSearchClick();
        }
      });
      view = finder.findRequiredView(source, R.id.play_all_bar, "method 'onPlayAllClick'");
      playAllView = view;
      view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          // Unlike the other two handlers, onPlayAllClick receives the clicked view, which the
          // fragment passes on to handlePlayerEvent.
          target.onPlayAllClick(v);
        }
      });
    }

    @Override
    public void unbind() {
      // The target is read into a local before super.unbind runs. This keeps the nulling below
      // working on the same fragment, whatever the base class does with its own reference.
      T target = this.target;

      super.unbind();

      target.mFlRightSection = null;
      target.mTvRightText = null;
      target.mHead = null;
      target.mSearchHint = null;
      target.mTvHeaderTitle = null;
      target.mFLPlayAllIcon = null;
      target.mOtherOption = null;
      target.mTvNullTip = null;
      target.loadingPb = null;
      target.mListView = null;

      // Listeners are removed so the detached views no longer refer to the fragment through the
      // anonymous handlers.
      rightSectionView.setOnClickListener(null);
      rightSectionView = null;
      searchBarView.setOnClickListener(null);
      searchBarView = null;
      playAllView.setOnClickListener(null);
      playAllView = null;
    }
  }
}
