/*
 * Binds IMToadyActivity: the favour icon is kept in mIvFavorOrNot. Debounced clicks from the
 * favour area, the play button, the musician name area and the close button go to their handlers,
 * each of which gets the clicked view.
 */
package com.dorbedor.radio.activitys;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.dorbedor.radio.R;

public class IMToadyActivity$$ViewBinder<T extends IMToadyActivity> implements ViewBinder<T> {
    @Override public Unbinder bind(Finder finder, final T target, Object source) {
        // The icon is found and cast in one expression. Clicks are taken by the separate
        // operator_favor_ornot view below, not by the icon.
        target.mIvFavorOrNot = finder.castView(finder.findRequiredView(source, R.id.operator_favor_ornot_image, "field 'mIvFavorOrNot'"), R.id.operator_favor_ornot_image, "field 'mIvFavorOrNot'");
        View view;
        // These four views only get listeners and are not stored, so none of them needs clearing.
        view = finder.findRequiredView(source, R.id.operator_favor_ornot, "method 'onFavorClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onFavorClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.operator_play, "method 'onPlayClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onPlayClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.musician_name_area, "method 'onMusicianClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onMusicianClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.close, "method 'onCloseClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onCloseClick(p0);
            }
        });
      return () -> reset(target);
    }

     /**
      * Only the one stored field is nulled; the click listeners stay in place.
      */
     public void reset(T target) {
        target.mIvFavorOrNot = null;
    }
}
