/*
 * Assigns MatterDetailFragment's recycler view and loading/error/empty layout to its fields, after
 * the base fragment's bindings. It also wires the comment input box to call onComment through a
 * debouncing click listener. Unbinding runs the base first, then clears both fields and detaches
 * the click listener, so the old view no longer reaches the fragment.
 */
package com.dorbedor.radio.ui.fragment.track;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.fragment.BaseFragment$$ViewBinder;
import com.dorbedor.radio.ui.widget.pullrefreshload.LoadingErrorEmptyLayout;

public class MatterDetailFragment$$ViewBinder<T extends MatterDetailFragment> extends BaseFragment$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new InnerUnbinder(target, finder, source);
  }

  protected static class InnerUnbinder<T extends MatterDetailFragment> extends FragmentUnbinder<T> {

    /**
     * Kept so that unbind can remove the click listener set on it.
     */
    private View inputView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      super(target, finder, source);

      target.recyclerView = finder.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
      target.leeLayout = finder.findRequiredViewAsType(source, R.id.lee_layout, "field 'leeLayout'", LoadingErrorEmptyLayout.class);
      inputView = finder.findRequiredView(source, R.id.user_input_box_edit_text, "method 'onComment'");
      // The debouncing listener drops rapid repeat clicks, so a quick double tap calls onComment
      // once.
      inputView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onComment(view);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;

      super.unbind();

      target.recyclerView = null;
      target.leeLayout = null;

      inputView.setOnClickListener(null);
      inputView = null;
    }
  }
}
