/*
 * Binds the six views of one playlist row into an AddMusicToMyPlaylistFragment.ViewHolder. bind
 * returns a ViewHolderBinding whose constructor finds each view by id under source and stores it
 * on the holder. The findRequired* calls make a missing id fail at bind time, with the quoted
 * field name in the message. unbind clears the same fields and drops the target, and it may run
 * only once.
 */
package com.dorbedor.radio.ui.fragment.playlist;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorbedor.radio.R;

public class AddMusicToMyPlaylistFragment$ViewHolder$$ViewBinder<T extends com.dorbedor.radio.ui.fragment.playlist.AddMusicToMyPlaylistFragment.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new com.dorbedor.radio.ui.fragment.playlist.AddMusicToMyPlaylistFragment$ViewHolder$$ViewBinder.ViewHolderBinding<>(target, finder, source);
  }

  protected static class ViewHolderBinding<T extends com.dorbedor.radio.ui.fragment.playlist.AddMusicToMyPlaylistFragment.ViewHolder> implements Unbinder {
    protected T target;

    protected ViewHolderBinding(T target, Finder finder, Object source) {
      this.target = target;

      target.bgImage = finder.findRequiredViewAsType(source, R.id.bg_image, "field 'bgImage'", ImageView.class);
      target.playlistName = finder.findRequiredViewAsType(source, R.id.playlist_name, "field 'playlistName'", TextView.class);
      target.geneLabel = finder.findRequiredViewAsType(source, R.id.gene_label, "field 'geneLabel'", TextView.class);
      // addingFlag and addingLoading are typed as plain View, so no cast is requested for them.
      target.addingFlag = finder.findRequiredView(source, R.id.mask, "field 'addingFlag'");
      target.addingLoading = finder.findRequiredView(source, R.id.loading_pb, "field 'addingLoading'");
      target.addSuccessFlag = finder.findRequiredViewAsType(source, R.id.success_flag, "field 'addSuccessFlag'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws, rather than doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.bgImage = null;
      target.playlistName = null;
      target.geneLabel = null;
      target.addingFlag = null;
      target.addingLoading = null;
      target.addSuccessFlag = null;

      // Nulling target is what marks this binding as cleared for the check above.
      this.target = null;
    }
  }
}
