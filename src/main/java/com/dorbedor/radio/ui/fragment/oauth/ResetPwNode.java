/*
 * Route node for ResetPasswordFragment. It gives the router the fragment's class name, reports a
 * fragment that does not need login, binds no data, and returns a new empty Bundle on each call.
 */
package com.dorbedor.radio.ui.fragment.oauth;

import android.os.Bundle;

import com.dorbedor.radio.router.RouteNode;

public class ResetPwNode implements RouteNode<ResetPasswordFragment> {


  @Override
  public String getName() {
    return "com.dorbedor.radio.ui.fragment.oauth.ResetPasswordFragment";
  }

  @Override
  public boolean needLogin() {
    return false;
  }

  @Override
  public boolean isFragment() {
    return true;
  }

  @Override
  public void bind(ResetPasswordFragment target, Bundle data) {
  }

  @Override
  public Bundle getBundle() {
    return new Bundle();
  }
}
