/*
 * Connects the sign-status screen's views to the fragment's fields after the base binding runs:
 * the top-bar option and its text, the radio group, and the input field. Clicks on the top-bar
 * right option reach onTopBarRightClick through a debouncing listener. Binding keeps its own
 * reference to that view so unbind can detach the listener after clearing the fragment fields.
 */
package com.dorbedor.radio.ui.fragment.profile;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.fragment.BaseFragment$$ViewBinder;

public class SignStatusFragment$$ViewBinder<T extends SignStatusFragment> extends BaseFragment$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new Binding<>(target, finder, source);
  }

  protected static class Binding<T extends SignStatusFragment> extends BaseFragment$$ViewBinder.FragmentUnbinder<T> {
    /**
     * Held apart from target.mTopBarRightSection so the listener can be removed after that field
     * has been set to null.
     */
    private View topBarRightView;

    protected Binding(final T target, Finder finder, Object source) {
      super(target, finder, source);

      // The description string names the field and method that need this view, for the error
      // raised when the id is absent from the layout.
      View view = finder.findRequiredView(source, R.id.top_bar_right_option, "field 'mTopBarRightSection' and method 'onTopBarRightClick'");
      target.mTopBarRightSection = view;
      topBarRightView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onTopBarRightClick();
        }
      });

      target.mTvTopBarRightText = finder.findRequiredViewAsType(source, R.id.top_bar_right_text, "field 'mTvTopBarRightText'", TextView.class);
      target.mRadioGroup = finder.findRequiredViewAsType(source, R.id.radio_group, "field 'mRadioGroup'", RadioGroup.class);
      target.mEditText = finder.findRequiredViewAsType(source, R.id.input, "field 'mEditText'", EditText.class);
    }

    @Override
    public void unbind() {
      // Cast once before super.unbind() so the subclass fields can be cleared afterwards.
      SignStatusFragment target = (SignStatusFragment) this.target;
      super.unbind();
      target.mTopBarRightSection = null;
      target.mTvTopBarRightText = null;
      target.mRadioGroup = null;
      target.mEditText = null;
      // After this step topBarRightView is null, so unbind must not run twice on one Binding.
      topBarRightView.setOnClickListener(null);
      topBarRightView = null;
    }
  }
}
