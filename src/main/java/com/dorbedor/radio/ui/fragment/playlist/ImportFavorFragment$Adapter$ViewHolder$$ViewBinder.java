/*
 * Fills a row holder's name, artist and check-mark fields from a row view, and clears them on
 * unbind. Each view is required, so a row layout missing one fails during bind.
 */
package com.dorbedor.radio.ui.fragment.playlist;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorbedor.radio.R;

public class ImportFavorFragment$Adapter$ViewHolder$$ViewBinder<T extends com.dorbedor.radio.ui.fragment.playlist.ImportFavorFragment.Adapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new HolderUnbinder<T>(target, finder, source);
  }

  protected static class HolderUnbinder<T extends com.dorbedor.radio.ui.fragment.playlist.ImportFavorFragment.Adapter.ViewHolder> implements Unbinder {
    protected T target;

    protected HolderUnbinder(T target, Finder finder, Object source) {
      this.target = target;
      target.musicName = finder.findRequiredViewAsType(source, R.id.music_name, "field 'musicName'", android.widget.TextView.class);
      target.musicianName = finder.findRequiredViewAsType(source, R.id.musician_name, "field 'musicianName'", android.widget.TextView.class);
      target.checkedFlag = finder.findRequiredViewAsType(source, R.id.checked_flag, "field 'checkedFlag'", android.widget.ImageView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind() finds target already null and throws, so each binding can be released
      // only once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.musicName = null;
      target.musicianName = null;
      target.checkedFlag = null;
      
      // Dropping the reference marks the binding as cleared for the check above and stops the
      // unbinder holding the row holder.
      this.target = null;
    }
  }
}
