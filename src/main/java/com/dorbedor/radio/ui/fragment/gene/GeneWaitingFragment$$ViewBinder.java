/*
 * Connects a GeneWaitingFragment to its two radio cards. Each view is looked up once, cast into
 * its FrameLayout field and given a debouncing click listener that calls onNowClick() or
 * onIngClick(). The binder keeps both views so unbind() can remove the listeners after nulling the
 * fragment's fields.
 */
package com.dorbedor.radio.ui.fragment.gene;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.fragment.BaseFragment$$ViewBinder;

public class GeneWaitingFragment$$ViewBinder<T extends GeneWaitingFragment> extends BaseFragment$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new GeneWaitingFragmentInnerBinder<>(target, finder, source);
  }

  protected static class GeneWaitingFragmentInnerBinder<T extends GeneWaitingFragment> extends FragmentUnbinder<T> {
    private View nowView;

    private View ingView;

    protected GeneWaitingFragmentInnerBinder(final T target, Finder finder, Object source) {
      super(target, finder, source);

      View view = finder.findRequiredView(source, R.id.radio_now, "field 'mFlNow' and method 'onNowClick'");
      // castView casts the view already found to the field's type; the quoted text names the field
      // if the cast fails.
      target.mFlNow = finder.castView(view, R.id.radio_now, "field 'mFlNow'");
      nowView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onNowClick();
        }
      });
      view = finder.findRequiredView(source, R.id.radio_ing, "field 'mFlIng' and method 'onIngClick'");
      target.mFlIng = finder.castView(view, R.id.radio_ing, "field 'mFlIng'");
      ingView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onIngClick();
        }
      });
    }

    @Override
    public void unbind() {
      // Read before super.unbind(), so the fields below are cleared on the bound fragment.
      T target = this.target;
      super.unbind();

      target.mFlNow = null;
      target.mFlIng = null;

      nowView.setOnClickListener(null);
      nowView = null;
      ingView.setOnClickListener(null);
      ingView = null;
    }
  }
}
