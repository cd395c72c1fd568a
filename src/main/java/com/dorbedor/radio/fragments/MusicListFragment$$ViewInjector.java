package com.dorbedor.radio.fragments;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.dorbedor.radio.R;

public class MusicListFragment$$ViewInjector<T extends MusicListFragment> extends BaseFragment$$ViewInjector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // The base fragment's views are injected first, then this class's views.
    super.inject(finder, target, source);

    View view;
    // Optional view, so mListView is null when the layout has no listView id.
    view = finder.findOptionalView(source, R.id.listView, null);
    target.mListView = finder.castView(view, R.id.listView, "field 'mListView'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    // Drops the view reference when the views are reset.
    target.mListView = null;
  }
}
