/*
 * Carries MusicListFragment's single argument through the router. getBundle stores the user under
 * USER, and bind reads it back into the fragment's user field. getName gives the fragment's class
 * name, and the route needs no login.
 */
package com.dorbedor.radio.ui.fragment.musician;

import android.os.Bundle;

import com.dorbedor.radio.models.model.NUser;
import com.dorbedor.radio.router.RouteNode;

public class MusicListWithPagingNode implements RouteNode<MusicListFragment> {
  public static final String USER = "user";

  public NUser user;

  public MusicListWithPagingNode(NUser user) {
    this.user = user;
  }

  public MusicListWithPagingNode() {
  }

  @Override
  public void bind(MusicListFragment target, Bundle arguments) {
    // A bundle without USER leaves user null, and the fragment then fails when it reads user.uid
    // or user.nick.
    target.user = (NUser)arguments.getSerializable(USER);
  }

  @Override
  public Bundle getBundle() {
    Bundle arguments = new Bundle();
    arguments.putSerializable(USER, user);
    return arguments;
  }

  @Override
  public String getName() {
    return "com.dorbedor.radio.ui.fragment.musician.MusicListFragment";
  }

  @Override
  public boolean needLogin() {
    return false;
  }

  @Override
  public boolean isFragment() {
    return true;
  }
}
