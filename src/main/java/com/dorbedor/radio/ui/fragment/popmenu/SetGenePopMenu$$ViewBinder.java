/*
 * Binds the set-gene popup's root view, container and four entry rows to the menu's fields, and
 * wires each row's click to its handler. bind builds a ViewBinderUnbinder, and its constructor
 * does every lookup after the base binder has bound its own views. unbind later undoes both the
 * field assignments and the click listeners, so the two calls pair once per bound view tree.
 */
package com.dorbedor.radio.ui.fragment.popmenu;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorbedor.radio.R;

/**
 * @param <T> The bound menu type
 */
public class SetGenePopMenu$$ViewBinder<T extends SetGenePopMenu> extends BasePopMenu$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The returned Unbinder is the only holder of the row views that unbind needs to detach
    // listeners, so the caller must keep it until unbinding.
    return new ViewBinderUnbinder<>(target, finder, source);
  }

  protected static class ViewBinderUnbinder<T extends SetGenePopMenu> extends BasePopMenu$$ViewBinder.BasePopMenuUnbinder<T> {
    /**
     * Row views are kept here as well as on the target, so unbind can still clear their listeners
     * after the target fields are set to null.
     */
    private View entrySelfView;
    private View entryDorbedorView;
    private View entryXiamiView;
    private View entryDoubanView;

    protected ViewBinderUnbinder(final T target, Finder finder, Object source) {
        super(target, finder, source);
      View view;

      // findRequiredView fails with the given description in its message when the id is absent
      // from source, so a layout missing any of these ids fails at bind time rather than later.
      view = finder.findRequiredView(source, R.id.root_view, "field 'mRootView'");
      target.mRootView = view;
      view = finder.findRequiredViewAsType(source, R.id.container, "field 'mLlContainer'", LinearLayout.class);
      target.mLlContainer = (LinearLayout) view;
      view = finder.findRequiredView(source, R.id.entry_choose_self, "field 'mLlEntrySelf' and method 'onEntrySelfClick'");
      // castView checks that the found view is a LinearLayout and reports the field description if
      // it is not; the uncast view is kept for listener cleanup.
      target.mLlEntrySelf = (LinearLayout) finder.castView(view, R.id.entry_choose_self, "field 'mLlEntrySelf'");
      entrySelfView = view;
      // DebouncingOnClickListener drops a click that arrives before it re-enables, so a rapid
      // double tap calls the handler once. The anonymous listener captures target until unbind
      // removes it.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onEntrySelfClick();
        }
      });
      view = finder.findRequiredView(source, R.id.entry_import_dorbedor, "field 'mLlEntryDorbedor' and method 'onEntryDorbedorClick'");
      target.mLlEntryDorbedor = (LinearLayout) finder.castView(view, R.id.entry_import_dorbedor, "field 'mLlEntryDorbedor'");
      entryDorbedorView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onEntryDorbedorClick();
        }
      });
      view = finder.findRequiredView(source, R.id.entry_import_xiami, "field 'mLlEntryXiami' and method 'onEntryXiamiClick'");
      target.mLlEntryXiami = (LinearLayout) finder.castView(view, R.id.entry_import_xiami, "field 'mLlEntryXiami'");
      entryXiamiView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onEntryXiamiClick();
        }
      });
      view = finder.findRequiredView(source, R.id.entry_import_douban, "field 'mLlEntryDouban' and method 'onEntryDoubanClick'");
      target.mLlEntryDouban = (LinearLayout) finder.castView(view, R.id.entry_import_douban, "field 'mLlEntryDouban'");
      entryDoubanView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onEntryDoubanClick();
        }
      });
    }

    @Override
    public void unbind() {
      T target = (T) this.target;

      // The base views are released first, then this class's fields, so the menu holds no bound
      // views once unbind returns.
      super.unbind();
      target.mRootView = null;
      target.mLlContainer = null;
      target.mLlEntrySelf = null;
      target.mLlEntryDorbedor = null;
      target.mLlEntryXiami = null;
      target.mLlEntryDouban = null;

      // Removing the listeners drops their captured references to target. unbind must run only
      // once, because these view fields are set to null right after.
      entrySelfView.setOnClickListener(null);
      entrySelfView = null;
      entryDorbedorView.setOnClickListener(null);
      entryDorbedorView = null;
      entryXiamiView.setOnClickListener(null);
      entryXiamiView = null;
      entryDoubanView.setOnClickListener(null);
      entryDoubanView = null;
    }
  }
}
