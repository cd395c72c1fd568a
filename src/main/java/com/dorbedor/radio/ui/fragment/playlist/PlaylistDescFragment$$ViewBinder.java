/*
 * Binds the playlist description fragment's title, genre label and description text views after
 * the base fragment's bindings, and clears them on unbind. Each view is required, so a layout
 * missing one fails at bind time.
 */
package com.dorbedor.radio.ui.fragment.playlist;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.fragment.BaseFragment$$ViewBinder;

public class PlaylistDescFragment$$ViewBinder<T extends com.dorbedor.radio.ui.fragment.playlist.PlaylistDescFragment> extends com.dorbedor.radio.ui.fragment.BaseFragment$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new PlaylistDescFragment$$ViewBinder.PlaylistDescUnbinder<T>(target, finder, source);
  }

  protected static class PlaylistDescUnbinder<T extends com.dorbedor.radio.ui.fragment.playlist.PlaylistDescFragment> extends BaseFragment$$ViewBinder.FragmentUnbinder<T> {

    protected PlaylistDescUnbinder(T target, Finder finder, Object source) {
      super(target, finder, source);
      target.mTitle = finder.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", android.widget.TextView.class);
      target.mGeneLabel = finder.findRequiredViewAsType(source, R.id.gene_label, "field 'mGeneLabel'", android.widget.TextView.class);
      target.mDesc = finder.findRequiredViewAsType(source, R.id.desc, "field 'mDesc'", android.widget.TextView.class);
    }

    @Override
    public void unbind() {
      // Captured before super.unbind() so the three fields below are cleared on this same target,
      // whatever the base unbinder does with its own reference.
      T target = this.target;
      
      super.unbind();
      target.mTitle = null;
      target.mGeneLabel = null;
      target.mDesc = null;

    }
  }
}
