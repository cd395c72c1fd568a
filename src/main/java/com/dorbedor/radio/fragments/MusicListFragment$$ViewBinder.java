/*
 * Adds an optional list view to the BaseFragment bindings. reset chains to super, so after
 * unbinding all three fields, title, background and list, are null.
 */
package com.dorbedor.radio.fragments;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorbedor.radio.R;

public class MusicListFragment$$ViewBinder<T extends MusicListFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // This is an optional lookup, so a layout without listView leaves mListView null instead of
    // throwing.
    view = finder.findOptionalView(source, R.id.listView);
    target.mListView = finder.castView(view, R.id.listView, "field 'mListView'");
    return () -> reset(target);
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.mListView = null;
  }
}
