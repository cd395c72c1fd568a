package com.dorbedor.radio.ui.fragment.lyrics;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.a.b_2;

import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.fragment.BaseFragment$$ViewBinder;

/**
 * Binds the preview image and both click handlers to the fragment, and removes them again on
 * unbind.
 */
public class LyricsSharePreviewFragment$$ViewBinder<T extends LyricsSharePreviewFragment> extends BaseFragment$$ViewBinder<T> {
    @Override
    public Unbinder bind(final b_2 finder, final T target, Object source) {
        return new Binding<T>(target, finder, source);
    }

    protected static class Binding<T extends LyricsSharePreviewFragment> extends BaseFragment$$ViewBinder.FragmentUnbinder<T> {
        private View photoPickView;
        private View shareView;

        protected Binding(final T target, b_2 finder, Object source) {
            super(target, finder, source);
            target.mIvSharePreview = finder.b(source, R.id.preview_image, "field 'mIvSharePreview'", ImageView.class);
            // The views are kept in fields so that unbind can detach their listeners.
            photoPickView = finder.a(source, R.id.photo_pick, "method 'onPickPhotoClick'");
            photoPickView.setOnClickListener(new butterknife.a.a_2() {
                @Override
                public void doClick(View view) {
                    target.onPickPhotoClick();
                }
            });
            shareView = finder.a(source, R.id.share, "method 'onShareClick'");
            shareView.setOnClickListener(new butterknife.a.a_2() {
                @Override
                public void doClick(View view) {
                    target.onShareClick();
                }
            });
        }

        @Override
        public void unbind() {
            // Captured before super.unbind so the fields below can still be cleared afterwards.
            T target = this.target;
            super.unbind();

            // After this, no click reaches the fragment and the views are no longer referenced
            // here.
            target.mIvSharePreview = null;
            photoPickView.setOnClickListener(null);
            photoPickView = null;
            shareView.setOnClickListener(null);
            shareView = null;
        }
    }
}
