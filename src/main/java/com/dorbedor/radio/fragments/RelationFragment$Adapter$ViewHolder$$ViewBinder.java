/*
 * Binds four views of one relation row into RelationFragment.Adapter.ViewHolder: a root layout, an
 * avatar image and two text labels. All four are found by required id and cast. reset nulls them
 * when the Unbinder from bind runs.
 */
package com.dorbedor.radio.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorbedor.radio.R;

public class RelationFragment$Adapter$ViewHolder$$ViewBinder<T extends com.dorbedor.radio.fragments.RelationFragment.Adapter.ViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.rootview, "field 'rootView'");
    target.rootView = (android.widget.LinearLayout) finder.castView(view, R.id.rootview, "field 'rootView'");
    // R.id.avatar is also looked up by the ChooseRadio binder. Each lookup searches only under its
    // own source, here the row view.
    view = (View) finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = (android.widget.ImageView) finder.castView(view, R.id.avatar, "field 'avatar'");
    view = (View) finder.findRequiredView(source, R.id.user_name, "field 'userName'");
    target.userName = (android.widget.TextView) finder.castView(view, R.id.user_name, "field 'userName'");
    view = (View) finder.findRequiredView(source, R.id.user_genre, "field 'userGenre'");
    target.userGenre = (android.widget.TextView) finder.castView(view, R.id.user_genre, "field 'userGenre'");
    return () -> reset(target);
  }

   /**
    * Clears the four fields; the holder's views must be bound again before reuse.
    */
   public void reset(T target) {
    target.rootView = null;
    target.avatar = null;
    target.userName = null;
    target.userGenre = null;
  }
}
