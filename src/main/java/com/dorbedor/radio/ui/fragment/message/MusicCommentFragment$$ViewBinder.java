/*
 * Wires MusicCommentFragment's input box so a click calls comment on the fragment, on top of the
 * base paging fragment's bindings, and unbind undoes that wiring.
 */
package com.dorbedor.radio.ui.fragment.message;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.fragment.BaseListPagingFragment$$ViewBinder;

public class MusicCommentFragment$$ViewBinder<T extends MusicCommentFragment> extends BaseListPagingFragment$$ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new CommentFragmentBinder<>(target, finder, source);
  }

  protected static class CommentFragmentBinder<T extends MusicCommentFragment> extends PagingFragmentUnbinder<T> {
    /**
     * Kept so unbind can detach the listener from the same view.
     */
    private View commentView;

    protected CommentFragmentBinder(final T target, Finder finder, Object source) {
      super(target, finder, source);

      View view;
      view = finder.findRequiredView(source, R.id.user_input_box_edit_text, "method 'comment'");
      commentView = view;
      // DebouncingOnClickListener drops rapid repeat clicks, so a double tap opens the comment
      // input once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.comment(view);
        }
      });
    }

    /**
     * Base bindings are released first, then the listener is removed and the view reference
     * dropped.
     */
    @Override public void unbind() {
      super.unbind();
      commentView.setOnClickListener(null);
      commentView = null;
    }
  }
}
