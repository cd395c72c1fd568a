/*
 * Fills the seven view fields of a music-row holder with id lookups against the inflated row, and
 * clears them again on unbind. Each lookup checks the view's type against the field's declared
 * class. No click listeners are bound here. unbind nulls every field and then drops its own
 * reference to the holder, so a second call throws.
 */
package com.dorbedor.radio.ui.fragment.radio.local;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.widget.CustomProgressWheel;

public class LocalRadioFragment$Adapter$ViewHolder$$ViewBinder<T extends LocalRadioFragment.Adapter.ViewHolder> implements ViewBinder<T> {

  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new ViewHolderBinding<>(target, finder, source);
  }

  protected static class ViewHolderBinding<T extends LocalRadioFragment.Adapter.ViewHolder> implements Unbinder {
    protected T target;

    /**
     * Every lookup is required, so an item layout missing any of these ids fails when the row is
     * inflated, not later when it is drawn.
     */
    protected ViewHolderBinding(final T target, final Finder finder, Object source) {
      this.target = target;

      target.musicName = finder.findRequiredViewAsType(source, R.id.music_name, "field 'musicName'", TextView.class);
      target.cacheFlagWrapper = finder.findRequiredViewAsType(source, R.id.cache_flag, "field 'cacheFlagWrapper'", FrameLayout.class);
      target.isHQFlag = finder.findRequiredViewAsType(source, R.id.is_hq_flag, "field 'isHQFlag'", ImageView.class);
      target.cacheFlag = finder.findRequiredViewAsType(source, R.id.flag, "field 'cacheFlag'", ImageView.class);
      target.cacheProg = finder.findRequiredViewAsType(source, R.id.progress, "field 'cacheProg'", CustomProgressWheel.class);
      target.musicianName = finder.findRequiredViewAsType(source, R.id.musician_name, "field 'musicianName'", TextView.class);
      target.moreMenu = finder.findRequiredViewAsType(source, R.id.more_menu, "field 'moreMenu'", FrameLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Once cleared, target stays null. A repeated unbind is reported as an error and does not
      // pass silently.
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }

      target.musicName = null;
      target.cacheFlagWrapper = null;
      target.isHQFlag = null;
      target.cacheFlag = null;
      target.cacheProg = null;
      target.musicianName = null;
      target.moreMenu = null;

      this.target = null;
    }
  }
}
