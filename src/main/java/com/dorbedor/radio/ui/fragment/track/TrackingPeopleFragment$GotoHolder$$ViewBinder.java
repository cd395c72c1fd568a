/*
 * Binds the GotoHolder's recommend and track views by id, each one required. It keeps the holder
 * as its target until unbind nulls both fields and then the target itself.
 */
package com.dorbedor.radio.ui.fragment.track;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorbedor.radio.R;

public class TrackingPeopleFragment$GotoHolder$$ViewBinder<T extends TrackingPeopleFragment.GotoHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    return new GotoHolderBinding<>(target, finder, source);
  }

  protected static class GotoHolderBinding<T extends TrackingPeopleFragment.GotoHolder> implements Unbinder {
    protected T target;

    protected GotoHolderBinding(final T target, Finder finder, Object source) {
      this.target = target;

      target.recommend = finder.findRequiredView(source, R.id.recommend, "field 'recommend'");
      target.track = finder.findRequiredView(source, R.id.track, "field 'track'");
    }

    @Override public void unbind() {
      // After the first unbind the target is null, so a second call throws and each binding can be
      // released only once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.recommend = null;
      target.track = null;

      target = null;
    }
  }
}
