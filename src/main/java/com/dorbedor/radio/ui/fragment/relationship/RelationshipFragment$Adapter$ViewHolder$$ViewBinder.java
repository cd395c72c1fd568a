/*
 * Fills a relationship list row holder's root layout, avatar, user name and genre fields from the
 * row view given as source, checking each view's type with castView. There is no base binder, so
 * the returned Unbinder only calls reset, which nulls the four fields.
 */
package com.dorbedor.radio.ui.fragment.relationship;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorbedor.radio.R;

public class RelationshipFragment$Adapter$ViewHolder$$ViewBinder<T extends RelationshipFragment.Adapter.ViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {

    View view;
    // A row layout without any one of these four ids fails binding at that lookup, with the field
    // description in the error.
    view = finder.findRequiredView(source, R.id.rootview, "field 'rootView'");
    target.rootView = (LinearLayout) finder.castView(view, R.id.rootview, "field 'rootView'");
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = (ImageView) finder.castView(view, R.id.avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.user_name, "field 'userName'");
    target.userName = (TextView) finder.castView(view, R.id.user_name, "field 'userName'");
    view = finder.findRequiredView(source, R.id.user_genre, "field 'userGenre'");
    target.userGenre = (TextView) finder.castView(view, R.id.user_genre, "field 'userGenre'");
    return () -> reset(target);
  }

   public void reset(T target) {
    target.rootView = null;
    target.avatar = null;
    target.userName = null;
    target.userGenre = null;
  }
}
