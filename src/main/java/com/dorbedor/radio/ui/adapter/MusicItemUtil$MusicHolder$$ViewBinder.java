/*
 * Looks up the seven views of a favourite-list track row and assigns them onto a
 * MusicItemUtil.MusicHolder, checking each typed view against its class. unbind nulls every field
 * again, and a second call throws.
 */
package com.dorbedor.radio.ui.adapter;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.widget.TintImageView;

public class MusicItemUtil$MusicHolder$$ViewBinder<T extends MusicItemUtil.MusicHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new MusicHolderUnbinder<>(target, finder, source);
  }

  protected static class MusicHolderUnbinder<T extends MusicItemUtil.MusicHolder> implements Unbinder {
    protected T target;

    /**
     * Every lookup runs during construction. The quoted description identifies which field a
     * failed lookup was for.
     */
    protected MusicHolderUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.musicName = finder.findRequiredViewAsType(source, R.id.music_name, "field 'musicName'", TextView.class);
      target.flag = finder.findRequiredViewAsType(source, R.id.flag, "field 'flag'", ImageView.class);
      target.musicianName = finder.findRequiredViewAsType(source, R.id.musician_name, "field 'musicianName'", TextView.class);
      // currentTip must be a TintImageView, and moreMenu and itemRoot must be FrameLayouts in the
      // layout.
      target.currentTip = finder.findRequiredViewAsType(source, R.id.current_tip, "field 'currentTip'", TintImageView.class);
      target.moreMenu = finder.findRequiredViewAsType(source, R.id.more_menu, "field 'moreMenu'", FrameLayout.class);
      target.itemRoot = finder.findRequiredViewAsType(source, R.id.item_root, "field 'itemRoot'", FrameLayout.class);
      // The separator is looked up untyped, so any View subclass is accepted.
      target.separator = finder.findRequiredView(source, R.id.separator, "field 'separator'");
    }

    @Override public void unbind() {
      T target = this.target;
      // The null check relies on the last line of unbind, which clears target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.musicName = null;
      target.flag = null;
      target.musicianName = null;
      target.currentTip = null;
      target.moreMenu = null;
      target.itemRoot = null;
      target.separator = null;

      this.target = null;
    }
  }
}
