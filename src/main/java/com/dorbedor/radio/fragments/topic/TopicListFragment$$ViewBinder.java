/*
 * Binds the topic list view to topicLv and forwards its item clicks, with all four arguments, to
 * the fragment's onListItemClick, after the base binder has run.
 */
package com.dorbedor.radio.fragments.topic;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorbedor.radio.R;
import com.dorbedor.radio.fragments.BaseFragment$$ViewBinder;

public class TopicListFragment$$ViewBinder<T extends TopicListFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    // One lookup serves both the field and the item listener, so the description names both for a
    // missing id.
    view = finder.findRequiredView(source, R.id.topic_listview, "field 'topicLv' and method 'onListItemClick'");
    target.topicLv = finder.castView(view, R.id.topic_listview, "field 'topicLv'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> parent,
          View itemView,
          int position,
          long id
        ) {
          target.onListItemClick(parent, itemView, position, id);
        }
      });
    return () -> reset(target);
  }

  @Override public void reset(T target) {
    super.reset(target);
    // reset clears the field, while the item listener stays set on the list view.
    target.topicLv = null;
  }
}
