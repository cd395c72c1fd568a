/*
 * Binds the six views of one music row onto a MusicianFragment.ViewHolder by resource id, and
 * clears them again. The constructor stores the target and does the lookups. unbind nulls the
 * fields and then the stored target.
 */
package com.dorbedor.radio.ui.fragment.musician;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorbedor.radio.R;

public class MusicianFragment$ViewHolder$$ViewBinder<T extends MusicianFragment.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new ViewHolderUnbinder<T>(target, finder, source);
  }

  protected static class ViewHolderUnbinder<T extends MusicianFragment.ViewHolder> implements Unbinder {
    protected T target;

    protected ViewHolderUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.musicName = finder.findRequiredViewAsType(source, R.id.music_name, "field 'musicName'", TextView.class);
      target.downloadFlag = finder.findRequiredViewAsType(source, R.id.flag, "field 'downloadFlag'", ImageView.class);
      target.musicGenre = finder.findRequiredViewAsType(source, R.id.musician_name, "field 'musicGenre'", TextView.class);
      target.moreMenu = finder.findRequiredViewAsType(source, R.id.more_menu, "field 'moreMenu'", FrameLayout.class);
      target.root = finder.findRequiredView(source, R.id.item_root, "field 'root'");
      target.divider = finder.findRequiredView(source, R.id.separator, "field 'divider'");
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Because the stored target is nulled at the end, a second unbind call throws. Each unbinder
      // can release its bindings only once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.musicName = null;
      target.downloadFlag = null;
      target.musicGenre = null;
      target.moreMenu = null;
      target.root = null;
      target.divider = null;

      this.target = null;
    }
  }
}
