/*
 * Butter Knife view binding for the lyrics preview fragment. bind creates a Binding, whose
 * constructor finds the preview image and the photo-pick and share views in the fragment's layout
 * and fails if any is absent. It then routes their clicks to onPickPhotoClick and onShareClick
 * through debouncing listeners. unbind runs after the base class's unbind, clears the image field
 * and detaches both listeners.
 */
package com.dorbedor.radio.ui.fragment.lyrics;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.fragment.BaseFragment$$ViewBinder;

public class LyricsSharePreviewFragment$$ViewBinder<T extends LyricsSharePreviewFragment> extends BaseFragment$$ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        return new Binding<T>(target, finder, source);
    }

    protected static class Binding<T extends LyricsSharePreviewFragment> extends BaseFragment$$ViewBinder.FragmentUnbinder<T> {
        /**
         * Held only so unbind can detach the listener, since the fragment keeps no field for these
         * two views.
         */
        private View photoPickView;
        private View shareView;

        protected Binding(final T target, Finder finder, Object source) {
            super(target, finder, source);
            target.mIvSharePreview = finder.findRequiredViewAsType(source, R.id.preview_image, "field 'mIvSharePreview'", ImageView.class);
            photoPickView = finder.findRequiredView(source, R.id.photo_pick, "method 'onPickPhotoClick'");
            // Butter Knife's debouncing listener drops clicks that follow too closely after one it
            // has accepted.
            photoPickView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onPickPhotoClick();
                }
            });
            shareView = finder.findRequiredView(source, R.id.share, "method 'onShareClick'");
            shareView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onShareClick();
                }
            });
        }

        @Override
        public void unbind() {
            // The target is copied before super.unbind() runs, so the image field can still be
            // reached through it afterwards.
            T target = this.target;
            super.unbind();

            target.mIvSharePreview = null;
            photoPickView.setOnClickListener(null);
            photoPickView = null;
            shareView.setOnClickListener(null);
            shareView = null;
        }
    }
}
