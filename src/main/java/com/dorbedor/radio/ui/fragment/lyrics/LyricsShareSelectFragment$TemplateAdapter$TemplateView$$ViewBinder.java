/*
 * Binds the button frame, its icon and its label for one template cell to its TemplateView holder,
 * and clears them on unbind. The binding keeps the holder in target until unbind, which throws if
 * called again after the fields have been cleared. Each lookup is required, so the template cell
 * layout must contain all three ids.
 */
package com.dorbedor.radio.ui.fragment.lyrics;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorbedor.radio.R;

public class LyricsShareSelectFragment$TemplateAdapter$TemplateView$$ViewBinder<T extends LyricsShareSelectFragment.TemplateAdapter.TemplateView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new TemplateViewBinding<>(target, finder, source);
  }

  protected static class TemplateViewBinding<T extends LyricsShareSelectFragment.TemplateAdapter.TemplateView> implements Unbinder {
    protected T target;

    protected TemplateViewBinding(final T target, Finder finder, Object source) {
      this.target = target;

      target.button = finder.findRequiredViewAsType(source, R.id.button, "field 'button'", FrameLayout.class);
      target.buttonImage = finder.findRequiredViewAsType(source, R.id.button_image, "field 'buttonImage'", ImageView.class);
      target.textView = finder.findRequiredViewAsType(source, R.id.text, "field 'textView'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // Only the first unbind gets past this check, because the last step clears target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.button = null;
      target.buttonImage = null;
      target.textView = null;

      this.target = null;
    }
  }
}
