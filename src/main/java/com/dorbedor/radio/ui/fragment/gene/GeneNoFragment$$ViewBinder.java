/*
 * Connects a GeneNoFragment to its layout: it stores the DNA image view in mIvDNAImage and routes
 * the setting view's clicks, through a debouncing listener, to onSettingClick(). unbind() nulls
 * the image field and removes that listener.
 */
package com.dorbedor.radio.ui.fragment.gene;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.fragment.BaseFragment$$ViewBinder;

public class GeneNoFragment$$ViewBinder<T extends GeneNoFragment> extends BaseFragment$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new GeneNoFragmentInnerBinder<>(target, finder, source);
  }

  protected static class GeneNoFragmentInnerBinder<T extends GeneNoFragment> extends FragmentUnbinder<T> {
    /**
     * Kept only so unbind() can detach the click listener.
     */
    private View settingView;

    protected GeneNoFragmentInnerBinder(final T target, Finder finder, Object source) {
      super(target, finder, source);

      target.mIvDNAImage = finder.findRequiredViewAsType(source, R.id.dna_image, "field 'mIvDNAImage'", ImageView.class);
      View view = finder.findRequiredView(source, R.id.setting, "method 'onSettingClick'");
      settingView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onSettingClick();
        }
      });
    }

    @Override
    public void unbind() {
      // The target is read before super.unbind(), so the field below is cleared on the fragment
      // that was bound.
      T target = this.target;
      super.unbind();

      target.mIvDNAImage = null;

      settingView.setOnClickListener(null);
      settingView = null;
    }
  }
}
