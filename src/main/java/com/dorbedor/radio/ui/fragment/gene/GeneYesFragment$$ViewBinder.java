/*
 * Connects GeneYesFragment's top-bar, scroll and label-container views to its fields, and routes
 * taps on the top-right section and the set-gene view to onShareClick and onSettingClick. bind
 * creates a Binding, and its constructor finds each view through the Finder and stores it on the
 * target. The two clickable views are also kept inside the Binding so that unbind can detach their
 * listeners. unbind first lets the base class unbind, then nulls every target field, removes both
 * listeners and drops its own references.
 */
package com.dorbedor.radio.ui.fragment.gene;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.fragment.BaseFragment$$ViewBinder;
import com.dorbedor.radio.ui.widget.TintImageView;

public class GeneYesFragment$$ViewBinder<T extends GeneYesFragment> extends BaseFragment$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new Binding<T>(target, finder, source);
  }

  protected static class Binding<T extends GeneYesFragment> extends BaseFragment$$ViewBinder.FragmentUnbinder<T> {
    private View topRightView;

    private View setGeneView;

    protected Binding(final T target, Finder finder, Object source) {
      super(target, finder, source);

      View view;
      // The quoted description names the field and method being bound, so a missing view produces
      // an error that says which binding failed; the id must exist in the inflated layout.
      view = finder.findRequiredView(source, R.id.top_bar_right_option, "field 'mTopRightSection' and method 'onShareClick'");
      target.mTopRightSection = view;
      topRightView = view;
      // The debouncing listener drops taps that arrive in quick succession, so a double tap opens
      // the share screen once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onShareClick();
        }
      });
      target.mTopRightIcon = finder.findRequiredViewAsType(source, R.id.top_bar_right_option_ic, "field 'mTopRightIcon'", TintImageView.class);
      target.mTvRightText = finder.findRequiredViewAsType(source, R.id.top_bar_right_text, "field 'mTvRightText'", TextView.class);
      target.mHScrollView = finder.findRequiredViewAsType(source, R.id.h_scroll_view, "field 'mHScrollView'", HorizontalScrollView.class);
      target.mFlLabelsContainer = finder.findRequiredViewAsType(source, R.id.labels_container, "field 'mFlLabelsContainer'", FrameLayout.class);
      // The type check is against FrameLayout, so the circle_gene_image view in the layout must be
      // a FrameLayout or binding fails.
      target.mIvCircleGene = finder.findRequiredViewAsType(source, R.id.circle_gene_image, "field 'mIvCircleGene'", FrameLayout.class);
      target.mIvCenterLabel = finder.findRequiredViewAsType(source, R.id.center_label, "field 'mIvCenterLabel'", ImageView.class);
      view = finder.findRequiredView(source, R.id.set_gene, "method 'onSettingClick'");
      setGeneView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onSettingClick();
        }
      });
    }

    @Override
    public void unbind() {
      // The target is read into a local before super.unbind(), so the fields below can still be
      // cleared whatever the base unbind does to this.target.
      T target = this.target;
      super.unbind();
      target.mTopRightSection = null;
      target.mTopRightIcon = null;
      target.mTvRightText = null;
      target.mHScrollView = null;
      target.mFlLabelsContainer = null;
      target.mIvCircleGene = null;
      target.mIvCenterLabel = null;

      // Removing the listeners means the views no longer hold the anonymous listeners, which
      // capture the fragment.
      topRightView.setOnClickListener(null);
      topRightView = null;

      setGeneView.setOnClickListener(null);
      setGeneView = null;
    }
  }
}
