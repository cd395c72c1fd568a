/*
 * Connects ResetPasswordFragment's views to its fields. The constructor finds the top-right
 * option, stores it, and gives it a debounced click listener that calls onTopBarRightClick. It
 * then finds the top-right text and the current, new and confirm password fields. unbind clears
 * all five fragment fields and removes the single click listener.
 */
package com.dorbedor.radio.ui.fragment.oauth;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.fragment.BaseFragment$$ViewBinder;

public class ResetPasswordFragment$$ViewBinder<T extends ResetPasswordFragment> extends 
BaseFragment$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new ResetPasswordUnbinder<>(target, finder, source);
  }

  protected static class ResetPasswordUnbinder<T extends ResetPasswordFragment> extends 
  FragmentUnbinder<T> {
    /**
     * Only the top-right option gets a listener, so it is the only view the unbinder keeps for
     * later removal.
     */
    private View topRightSectionView;

    protected ResetPasswordUnbinder(final T target, Finder finder, Object source) {
      super(target, finder, source);

      View view = finder.findRequiredView(source, R.id.top_bar_right_option, "field 'mTopBarRightSection' and " +
              "method 'onTopBarRightClick'");
      target.mTopBarRightSection = view;
      topRightSectionView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onTopBarRightClick();
        }
      });
      target.mTvTopBarRightText = finder.findRequiredViewAsType(source, R.id.top_bar_right_text, "field 'mTvTopBarRightText'", TextView.class);
      target.mCurrentPass = finder.findRequiredViewAsType(source, R.id.current_pass, "field 'mCurrentPass'", EditText.class);
      target.mNewPass = finder.findRequiredViewAsType(source, R.id.new_pass, "field 'mNewPass'", EditText.class);
      target.mNewAgainPass = finder.findRequiredViewAsType(source, R.id.new_again_pass, "field 'mNewAgainPass'", EditText.class);
    }

    @Override
    public void unbind() {
      // The target is read before super.unbind so that its fields can still be cleared afterwards.
      T target = this.target;

      super.unbind();

      target.mTopBarRightSection = null;
      target.mTvTopBarRightText = null;
      target.mCurrentPass = null;
      target.mNewPass = null;
      target.mNewAgainPass = null;

      // Removing the listener stops the view from holding the anonymous listener, which holds the
      // fragment.
      topRightSectionView.setOnClickListener(null);
      topRightSectionView = null;
    }
  }
}
