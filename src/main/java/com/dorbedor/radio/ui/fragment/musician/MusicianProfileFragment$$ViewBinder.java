/*
 * Connects MusicianProfileFragment to its layout. The unbinder's constructor runs the base binding
 * and then finds the story, style and location text views by id. unbind runs the base unbind and
 * then sets those three fields back to null.
 */
package com.dorbedor.radio.ui.fragment.musician;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.fragment.BaseFragment$$ViewBinder;

public class MusicianProfileFragment$$ViewBinder<T extends MusicianProfileFragment> extends BaseFragment$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new MusicianProfileUnbinder<>(target, finder, source);
  }

  protected static class MusicianProfileUnbinder<T extends MusicianProfileFragment> extends FragmentUnbinder<T> {
    protected MusicianProfileUnbinder(T target, Finder finder, Object source) {
      super(target, finder, source);
      target.mStoryTv = finder.findRequiredViewAsType(source, R.id.profile_story, "field 'mStoryTv'", TextView.class);
      target.mStyleTv = finder.findRequiredViewAsType(source, R.id.profile_style, "field 'mStyleTv'", TextView.class);
      target.mLocationTv = finder.findRequiredViewAsType(source, R.id.profile_location, "field 'mLocationTv'", TextView.class);
    }

    @Override
    public void unbind() {
      // Captured before super.unbind so the fields below are cleared on this target, whatever the
      // base unbind does with its own reference.
      T target = this.target;
      super.unbind();
      target.mStoryTv = null;
      target.mStyleTv = null;
      target.mLocationTv = null;
    }
  }
}
