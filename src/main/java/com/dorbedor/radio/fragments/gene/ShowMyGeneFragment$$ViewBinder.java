/*
 * Binds the fragment's four view fields and wires four button clicks to its handler methods, after
 * the base binder has bound its part. The returned Unbinder calls reset, which clears the four
 * fields but leaves the click listeners on their views.
 */
package com.dorbedor.radio.fragments.gene;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.dorbedor.radio.R;
import com.dorbedor.radio.fragments.BaseFragment$$ViewBinder;

public class ShowMyGeneFragment$$ViewBinder<T extends ShowMyGeneFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Each field is looked up and then cast to the field's declared type; the description string
    // names the field in the failure message when the id is missing or the view has another type.
    view = finder.findRequiredView(source, R.id.h_scroll_view, "field 'mHScrollView'");
    target.mHScrollView = finder.castView(view, R.id.h_scroll_view, "field 'mHScrollView'");
    view = finder.findRequiredView(source, R.id.labels_container, "field 'mFlLabelsContainer'");
    target.mFlLabelsContainer = finder.castView(view, R.id.labels_container, "field 'mFlLabelsContainer'");
    view = finder.findRequiredView(source, R.id.lines_container, "field 'mLinesContainer'");
    target.mLinesContainer = finder.castView(view, R.id.lines_container, "field 'mLinesContainer'");
    view = finder.findRequiredView(source, R.id.circle_gene_image, "field 'mIvCircleGene'");
    target.mIvCircleGene = finder.castView(view, R.id.circle_gene_image, "field 'mIvCircleGene'");
    // Click-only views are looked up but not kept in fields; the listener captures target, so the
    // handler runs on the fragment instance this call bound.
    view = finder.findRequiredView(source, R.id.top_bar_right, "method 'onSettingClick'");
    // The debouncing listener drops a second click that arrives before it re-enables, so a quick
    // double tap calls onSettingClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onSettingClick();
      }
    });
    view = finder.findRequiredView(source, R.id.share, "method 'onShareClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onShareClick();
      }
    });
    view = finder.findRequiredView(source, R.id.play_all, "method 'onPlayAlClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onPlayAlClick();
      }
    });
    view = finder.findRequiredView(source, R.id.top_bar_back, "method 'onBackPress'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onBackPress();
      }
    });
    return () -> reset(target);
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.mHScrollView = null;
    target.mFlLabelsContainer = null;
    target.mLinesContainer = null;
    target.mIvCircleGene = null;
  }
}
