/*
 * Connects a PlaylistItemUtil.ViewHolder to the views of one playlist item and later releases
 * them. The unbinder's constructor looks up the total count, background image, playlist name and
 * genre label views by id. Each of these is optional, so a missing view leaves its field null.
 * unbind clears all four fields and may run only once: a second call throws IllegalStateException
 * because target is already null.
 */
package com.dorbedor.radio.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorbedor.radio.R;

public class PlaylistItemUtil$ViewHolder$$ViewBinder<T extends PlaylistItemUtil.ViewHolder> implements ViewBinder<T> {

  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new PlaylistViewHolderUnbinder<T>(target, finder, source);
  }

  protected static class PlaylistViewHolderUnbinder<T extends PlaylistItemUtil.ViewHolder> implements Unbinder {
    protected T target;

    protected PlaylistViewHolderUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.totalNum = finder.findOptionalViewAsType(source, R.id.total_num, "field 'totalNum'", TextView.class);
      target.bgImage = finder.findOptionalViewAsType(source, R.id.bg_image, "field 'bgImage'", ImageView.class);
      target.playlistName = finder.findOptionalViewAsType(source, R.id.playlist_name, "field 'playlistName'", TextView.class);
      target.geneLabel = finder.findOptionalViewAsType(source, R.id.gene_label, "field 'geneLabel'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.totalNum = null;
      target.bgImage = null;
      target.playlistName = null;
      target.geneLabel = null;

      this.target = null;
    }
  }
}
