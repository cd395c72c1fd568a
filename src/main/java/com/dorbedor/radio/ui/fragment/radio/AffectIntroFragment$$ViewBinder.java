/*
 * Binds the views that AffectIntroFragment needs. bind returns a holder whose constructor finds
 * the top bar and the head image by id and stores them in the fragment's fields. The holder's
 * unbind runs the base unbinder first and then clears both fields.
 */
package com.dorbedor.radio.ui.fragment.radio;

import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.fragment.BaseFragment$$ViewBinder;

public class AffectIntroFragment$$ViewBinder<T extends AffectIntroFragment> extends BaseFragment$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new AffectIntroBoundHolder<>(target, finder, source);
  }
  protected static class AffectIntroBoundHolder<T extends AffectIntroFragment> extends FragmentUnbinder<T> {

    protected AffectIntroBoundHolder(final T target, Finder finder, Object source) {
      super(target, finder, source);
      target.mTopBar = finder.findRequiredView(source, R.id.top_bar, "field 'mTopBar'");
      target.mHeadImage = finder.findRequiredViewAsType(source, R.id.head_bg, "field 'mHeadImage'",
          ImageView.class);
    }

    @Override
    public void unbind() {
      // The target is kept in a local before super.unbind() runs, so the fields below are cleared
      // on that same fragment.
      final T target = this.target;
      super.unbind();
      target.mTopBar = null;
      target.mHeadImage = null;

    }
  }
}
