/*
 * Binds the two text views of a NowDetailFragment.TitleHolder, nowName and nowTitle, from the row
 * view, and nulls them again on unbind.
 */
package com.dorbedor.radio.ui.fragment.radio.detail;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorbedor.radio.R;

public class NowDetailFragment$TitleHolder$$ViewBinder<T extends NowDetailFragment.TitleHolder> implements ViewBinder<T> {

  @Override
  public Unbinder bind(final Finder finder, T target, Object source) {
    return new TitleHolderUnbinder<>(target, finder, source);
  }

  protected static class TitleHolderUnbinder<T extends NowDetailFragment.TitleHolder> implements Unbinder {
    protected T target;

    protected TitleHolderUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.nowName = finder.findRequiredViewAsType(source, R.id.now_name, "field 'nowName'", TextView.class);
      target.nowTitle = finder.findRequiredViewAsType(source, R.id.now_title, "field 'nowTitle'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // The last step below clears target, so a second unbind() finds it null and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.nowName = null;
      target.nowTitle = null;

      this.target = null;
    }
  }
}
