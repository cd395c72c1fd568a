/*
 * Binds the import-favourites fragment's top-bar and list views on top of the base fragment's
 * bindings, and clears them again on unbind. The ImportFavorUnbinder constructor runs the base
 * binding first. It then looks up each required view in the source and stores it in the target's
 * fields, wiring the top-bar right section to the target's confirm handler.
 */
package com.dorbedor.radio.ui.fragment.playlist;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.fragment.BaseFragment$$ViewBinder;

public class ImportFavorFragment$$ViewBinder<T extends com.dorbedor.radio.ui.fragment.playlist.ImportFavorFragment> extends com.dorbedor.radio.ui.fragment.BaseFragment$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new ImportFavorFragment$$ViewBinder.ImportFavorUnbinder<T>(target, finder, source);
  }

  protected static class ImportFavorUnbinder<T extends com.dorbedor.radio.ui.fragment.playlist.ImportFavorFragment> extends BaseFragment$$ViewBinder.FragmentUnbinder<T> {

    /**
     * Kept so unbind() can detach the click listener after the target's own field has been set to
     * null.
     */
    private View rightSectionView;

    protected ImportFavorUnbinder(final T target, Finder finder, Object source) {
      super(target, finder, source);
      View view;
      view = finder.findRequiredView(source, R.id.top_bar_right_option, "field 'mTopBarRightSection' and method 'onTopBarRightClick'");
      target.mTopBarRightSection = view;
      rightSectionView = view;
      // The debouncing listener filters out repeated taps that arrive together, so a double tap
      // does not start two playlist updates.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onTopBarRightClick();
        }
      });
      target.mIVRightIcon = finder.findRequiredViewAsType(source, R.id.top_bar_right_option_ic, "field 'mIVRightIcon'", android.widget.ImageView.class);
      target.mTvTopBarRightText = finder.findRequiredViewAsType(source, R.id.top_bar_right_text, "field 'mTvTopBarRightText'", android.widget.TextView.class);
      target.mListView = finder.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", android.widget.ListView.class);
      target.mLoadingPb = finder.findRequiredViewAsType(source, R.id.loading_pb, "field 'mLoadingPb'", com.dorbedor.radio.ui.widget.pullrefreshload.HistogramProgressBar.class);
    }

    @Override
    public void unbind() {
      // Read into a local before super.unbind() so the fields below are cleared on this same
      // target, whatever the base unbinder does with its own reference.
      T target = this.target;

      super.unbind();
      target.mTopBarRightSection = null;
      target.mIVRightIcon = null;
      target.mTvTopBarRightText = null;
      target.mListView = null;
      target.mLoadingPb = null;

      rightSectionView.setOnClickListener(null);
      rightSectionView = null;
    }
  }
}
