/*
 * Binds the text, checked icon and unchecked marker of one lyrics row to its LyricsLineView
 * holder, and clears them on unbind. The binding keeps the holder in target, and unbind uses that
 * field to reject a second call.
 */
package com.dorbedor.radio.ui.fragment.lyrics;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorbedor.radio.R;

public class LyricsShareSelectFragment$LyricsListAdapter$LyricsLineView$$ViewBinder<T extends LyricsShareSelectFragment.LyricsListAdapter.LyricsLineView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new LyricsLineViewBinding<>(target, finder, source);
  }

  protected static class LyricsLineViewBinding<T extends LyricsShareSelectFragment.LyricsListAdapter.LyricsLineView> implements Unbinder {
    protected T target;

    protected LyricsLineViewBinding(final T target, Finder finder, Object source) {
      this.target = target;

      target.line = finder.findRequiredViewAsType(source, R.id.lyrics_line, "field 'line'", TextView.class);
      target.checked = finder.findRequiredViewAsType(source, R.id.lyrics_checked, "field 'checked'", ImageView.class);
      // Looked up without a type check, because the unchecked field is a plain View.
      target.unchecked = finder.findRequiredView(source, R.id.lyrics_unchecked, "field 'unchecked'");
    }

    @Override public void unbind() {
      T target = this.target;
      // target is set to null at the end of unbind, so a second unbind lands here and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.line = null;
      target.checked = null;
      target.unchecked = null;

      this.target = null;
    }
  }
}
