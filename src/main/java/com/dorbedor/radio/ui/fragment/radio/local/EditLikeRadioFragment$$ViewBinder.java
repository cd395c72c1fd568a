/*
 * Looks up four required views of EditLikeRadioFragment, namely the cached-count text, the
 * threshold slider, the main body and the loading bar, and stores them in its fields after the
 * base binder has run. unbind calls the base unbind and then nulls the same four fields; no click
 * listeners are attached here.
 */
package com.dorbedor.radio.ui.fragment.radio.local;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.fragment.BaseFragment$$ViewBinder;
import com.dorbedor.radio.ui.widget.pullrefreshload.HistogramProgressBar;
import com.dorbedor.radio.widgets.FavorThreshold;

public class EditLikeRadioFragment$$ViewBinder<T extends EditLikeRadioFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new Bindings<T>(target, finder, source);
  }

  protected static class Bindings<T extends EditLikeRadioFragment> extends BaseFragment$$ViewBinder.FragmentUnbinder<T> {
    protected Bindings(T target, Finder finder, Object source) {
      super(target, finder, source);

      // Each lookup throws with the quoted field name if the id is missing or the view is not of
      // the given type.
      target.mTVCacheNum = finder.findRequiredViewAsType(source, R.id.cached_num, "field 'mTVCacheNum'", TextView.class);
      target.mFavorThreshold = finder.findRequiredViewAsType(source, R.id.favor_threshold_progress, "field 'mFavorThreshold'", FavorThreshold.class);
      target.mLlMainBody = finder.findRequiredViewAsType(source, R.id.body, "field 'mLlMainBody'", LinearLayout.class);
      target.mLoadingPb = finder.findRequiredViewAsType(source, R.id.loading_pb, "field 'mLoadingPb'", HistogramProgressBar.class);
    }

    @Override public void unbind() {
      T target = this.target;

      super.unbind();

      target.mTVCacheNum = null;
      target.mFavorThreshold = null;
      target.mLlMainBody = null;
      target.mLoadingPb = null;

    }
  }
}
