/*
 * Wires a PlayerMusicCoverAdapter.PageHolder to the views of one inflated cover page and later
 * releases them. bind returns an unbinder whose constructor looks up each view by id in the source
 * and stores it on the holder. Cover, music name and musician name must be present, while the
 * musician name area and the bottom blur view may be absent. When the name area exists, it gets a
 * debounced click listener that forwards to the holder's onMusicianAreaClick. unbind nulls every
 * field, detaches that listener and may run only once.
 */
package com.dorbedor.radio.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorbedor.radio.R;

public class PlayerMusicCoverAdapter$PageHolder$$ViewBinder<T extends PlayerMusicCoverAdapter.PageHolder> implements ViewBinder<T> {

  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new PageHolderUnbinder<T>(target, finder, source);
  }

  protected static class PageHolderUnbinder<T extends PlayerMusicCoverAdapter.PageHolder> implements Unbinder {
    /**
     * Kept apart from the holder's field so unbind can still remove the click listener after it
     * has cleared target.mMusicianNameArea.
     */
    private View musicianNameView;

    protected T target;

    protected PageHolderUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.mIvCover = finder.findRequiredViewAsType(source, R.id.cover, "field 'mIvCover'", ImageView.class);
      View view;
      view = finder.findOptionalView(source, R.id.musician_name_area);
      target.mMusicianNameArea = view;
      if (view != null) {
        musicianNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.onMusicianAreaClick(p0);
          }
        });
      }
      target.mTvMusicName = finder.findRequiredViewAsType(source, R.id.music_name, "field 'mTvMusicName'", TextView.class);
      target.mTvMusicianName = finder.findRequiredViewAsType(source, R.id.musician_name, "field 'mTvMusicianName'", TextView.class);
      target.mBlur = finder.findOptionalViewAsType(source, R.id.blur_bottom, "field 'mBlur'", ImageView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind fails here, because the first call set target to null at its end.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mIvCover = null;
      target.mMusicianNameArea = null;
      target.mTvMusicName = null;
      target.mTvMusicianName = null;
      target.mBlur = null;

      if (musicianNameView != null) {
        musicianNameView.setOnClickListener(null);
        musicianNameView = null;
      }

      this.target = null;
    }
  }
}
