/*
 * Binds the playlist picker's top-bar views on top of the paging fragment's own bindings, and
 * sends taps on the right-hand option to onTopBarRightClick. bind creates a MyPlaylistBinding. Its
 * constructor runs the base binding first, then looks up the required views in source and assigns
 * them to the target. unbind undoes this: it clears the target's fields and detaches the click
 * listener.
 */
package com.dorbedor.radio.ui.fragment.playlist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.fragment.BaseListPagingFragment$$ViewBinder;

public class AddMusicToMyPlaylistFragment$$ViewBinder<T extends com.dorbedor.radio.ui.fragment.playlist.AddMusicToMyPlaylistFragment> extends BaseListPagingFragment$$ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new com.dorbedor.radio.ui.fragment.playlist.AddMusicToMyPlaylistFragment$$ViewBinder.MyPlaylistBinding<>(target, finder, source);
  }

  protected static class MyPlaylistBinding<T extends com.dorbedor.radio.ui.fragment.playlist.AddMusicToMyPlaylistFragment> extends BaseListPagingFragment$$ViewBinder.PagingFragmentUnbinder<T> {
    /**
     * Kept apart from the target's field so that unbind can still detach the listener after it has
     * nulled that field.
     */
    private View topBarRightView;

    protected MyPlaylistBinding(final T target, Finder finder, Object source) {
      super(target, finder, source);

      View view;
      view = finder.findRequiredView(source, R.id.top_bar_right_option, "field 'mTopBarRightSection' and method 'onTopBarRightClick'");
      target.mTopBarRightSection = view;
      topBarRightView = view;
      // DebouncingOnClickListener passes the click to doClick, which calls the fragment's handler.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onTopBarRightClick();
        }
      });
      target.mIVRightIcon = finder.findRequiredViewAsType(source, R.id.top_bar_right_option_ic, "field 'mIVRightIcon'", ImageView.class);
      target.mTvTopBarRightText = finder.findRequiredViewAsType(source, R.id.top_bar_right_text, "field 'mTvTopBarRightText'", TextView.class);
    }

    @Override
    public void unbind() {
      // Read into a local before super.unbind() so the three fields below can still be cleared
      // through it.
      T target = this.target;

      super.unbind();

      target.mTopBarRightSection = null;
      target.mIVRightIcon = null;
      target.mTvTopBarRightText = null;

      topBarRightView.setOnClickListener(null);
      topBarRightView = null;
    }
  }
}
