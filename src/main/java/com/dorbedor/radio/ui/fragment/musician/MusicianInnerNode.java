/*
 * Carries MusicianFragment's arguments through the router. getBundle stores the flag, musician,
 * user and uid under the four key constants. bind reads them back into fields with other names:
 * isFromPlayerPage becomes openFromRoute, and musician, user and argUid become presetMusician,
 * presetUser and presetUid. getName and the key names must stay in step between the two methods.
 */
package com.dorbedor.radio.ui.fragment.musician;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dorbedor.radio.models.model.NMusician;
import com.dorbedor.radio.models.model.NUser;
import com.dorbedor.radio.router.RouteNode;

public class MusicianInnerNode implements RouteNode<MusicianFragment> {
  public static final String IS_FROM_PLAYER_PAGE = "isFromPlayerPage";

  public static final String MUSICIAN = "musician";

  public static final String USER = "user";

  public static final String ARG_UID = "argUid";

  public boolean isFromPlayerPage;

  @Nullable
  public NMusician musician;

  @Nullable
  public NUser user;

  public int argUid;

  public MusicianInnerNode(boolean isFromPlayerPage, @Nullable NMusician musician, @Nullable NUser user,
      int argUid) {
    this.isFromPlayerPage = isFromPlayerPage;

    this.musician = musician;
    this.user = user;
    this.argUid = argUid;
  }

  /**
   * Leaves the flag false, both objects null and argUid 0, and getBundle stores exactly those.
   */
  public MusicianInnerNode() {
  }

  @Override
  public void bind(MusicianFragment target, Bundle arguments) {
    // Missing keys read as false, null, null and 0.
    target.openFromRoute = arguments.getBoolean(IS_FROM_PLAYER_PAGE);
    target.presetMusician = (NMusician)arguments.getSerializable(MUSICIAN);
    target.presetUser = (NUser)arguments.getSerializable(USER);
    target.presetUid = arguments.getInt(ARG_UID);
  }

  @Override
  public Bundle getBundle() {
    Bundle arguments = new Bundle();
    arguments.putBoolean(IS_FROM_PLAYER_PAGE, isFromPlayerPage);
    arguments.putSerializable(MUSICIAN, musician);
    arguments.putSerializable(USER, user);
    arguments.putInt(ARG_UID, argUid);
    return arguments;
  }

  @Override
  public String getName() {
    return "com.dorbedor.radio.ui.fragment.musician.MusicianFragment";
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
