/*
 * Binds ChooseGeneEntryActivity's four entry rows (self, Dorbedor, Xiami, Douban). Each is looked
 * up as a required view, stored in its field and given a debounced listener that calls that row's
 * own click method with no argument. The ids are written as literal numbers, not R constants.
 */
package com.dorbedor.radio.activitys;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

public class ChooseGeneEntryActivity$$ViewBinder<T extends ChooseGeneEntryActivity> implements ViewBinder<T> {
    @Override public Unbinder bind(Finder finder, final T target, Object source) {
        View view;
        // One found view serves both the field and the listener, so the stored row is the same
        // view whose clicks are handled. A missing view fails the bind, and the error carries the
        // quoted names.
        view = finder.findRequiredView(source, 2131427438, "field 'mLlEntrySelf' and method 'onEntrySelfClick'");
        target.mLlEntrySelf = finder.castView(view, 2131427438, "field 'mLlEntrySelf'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onEntrySelfClick();
            }
        });
        view = finder.findRequiredView(source, 2131427439, "field 'mLlEntryDorbedor' and method 'onEntryDorbedorClick'");
        target.mLlEntryDorbedor = finder.castView(view, 2131427439, "field 'mLlEntryDorbedor'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onEntryDorbedorClick();
            }
        });
        view = finder.findRequiredView(source, 2131427440, "field 'mLlEntryXiami' and method 'onEntryXiamiClick'");
        target.mLlEntryXiami = finder.castView(view, 2131427440, "field 'mLlEntryXiami'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onEntryXiamiClick();
            }
        });
        view = finder.findRequiredView(source, 2131427441, "field 'mLlEntryDouban' and method 'onEntryDoubanClick'");
        target.mLlEntryDouban = finder.castView(view, 2131427441, "field 'mLlEntryDouban'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onEntryDoubanClick();
            }
        });
      // The returned unbinder runs reset, which nulls the four fields; the listeners stay on their
      // views.
      return () -> reset(target);
    }

     public void reset(T target) {
        target.mLlEntrySelf = null;
        target.mLlEntryDorbedor = null;
        target.mLlEntryXiami = null;
        target.mLlEntryDouban = null;
    }
}
