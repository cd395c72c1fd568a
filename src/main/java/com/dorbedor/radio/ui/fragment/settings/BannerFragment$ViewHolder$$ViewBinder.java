/*
 * Binds the five views of one banner row to a BannerFragment.ViewHolder and clears them again.
 * ButterKnife.bind in the holder's constructor reaches this binder, and unbind() may be called
 * only once.
 */
package com.dorbedor.radio.ui.fragment.settings;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorbedor.radio.R;

public class BannerFragment$ViewHolder$$ViewBinder<T extends BannerFragment.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new HolderBinding<>(target, finder, source);
  }

  protected static class HolderBinding<T extends BannerFragment.ViewHolder> implements Unbinder {
    protected T target;

    protected HolderBinding(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup throws if the row view lacks the id or the view has another type. A mismatched
      // item_banner layout therefore fails as soon as a holder is created.
      target.titleYear = finder.findRequiredViewAsType(source, R.id.title_year, "field 'titleYear'", TextView.class);
      target.titleMonth = finder.findRequiredViewAsType(source, R.id.title_month, "field 'titleMonth'", TextView.class);
      target.mainBody = finder.findRequiredViewAsType(source, R.id.main_body, "field 'mainBody'", FrameLayout.class);
      target.tag = finder.findRequiredViewAsType(source, R.id.tag, "field 'tag'", TextView.class);
      target.mainBodyBg = finder.findRequiredViewAsType(source, R.id.main_body_bg, "field 'mainBodyBg'", ImageView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // unbind() sets target to null at its end, so a second call reaches this check and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.titleYear = null;
      target.titleMonth = null;
      target.mainBody = null;
      target.tag = null;
      target.mainBodyBg = null;

      this.target = null;
    }
  }
}
