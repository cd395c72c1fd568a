/*
 * Connects a GalleryFragment to the views of its layout and later undoes that connection. bind
 * creates a GalleryUnbinder. Its constructor lets the base unbinder bind first, then finds the
 * pager, the page label and the comment text by id. It also puts debounced click listeners on the
 * comment and save views, which call the fragment's onComment and onSavePic. unbind runs the base
 * unbind, clears the fragment's three view fields, and removes both listeners.
 */
package com.dorbedor.radio.ui.fragment.musician;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.fragment.BaseFragment$$ViewBinder;
import com.dorbedor.radio.ui.widget.gestureimageview.ExtendedViewPager;

public class GalleryFragment$$ViewBinder<T extends GalleryFragment> extends BaseFragment$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new GalleryUnbinder<>(target, finder, source);
  }

  protected static class GalleryUnbinder<T extends GalleryFragment> extends FragmentUnbinder<T> {
    /**
     * Held so unbind can remove the listener from this same view; the fragment's own comment field
     * is cleared on its own.
     */
    private View commentView;

    private View saveView;

    protected GalleryUnbinder(final T target, Finder finder, Object source) {
      super(target, finder, source);
      View view;
      target.mViewPager = finder.findRequiredViewAsType(source, R.id.gallery_view_pager, "field 'mViewPager'", ExtendedViewPager.class);
      target.mPageIndicate = finder.findRequiredViewAsType(source, R.id.page_indicate, "field 'mPageIndicate'", TextView.class);
      // One lookup feeds both the field and the click handler, which is why the description text
      // names both.
      view = finder.findRequiredView(source, R.id.comment, "field 'comment' and method 'onComment'");
      target.comment = (TextView) finder.castView(view, R.id.comment, "field 'comment'");
      this.commentView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onComment(v);
        }
      });
      // The save view has a handler but no field on the fragment, so only this unbinder keeps a
      // reference to it.
      view = finder.findRequiredView(source, R.id.save, "method 'onSavePic'");
      this.saveView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onSavePic(v);
        }
      });
    }

    @Override
    public void unbind() {
      // Captured before super.unbind so the fields below are cleared on this target, whatever the
      // base unbind does with its own reference.
      T target = this.target;
      super.unbind();
      target.mViewPager = null;
      target.mPageIndicate = null;
      target.comment = null;

      this.commentView.setOnClickListener(null);
      this.commentView = null;
      this.saveView.setOnClickListener(null);
      this.saveView = null;
    }
  }
}
