/*
 * Route description for the quality screen: it carries sourceFrom in a Bundle under the key
 * "sourceFrom" and writes it back onto the fragment's field in bind. It reports the fragment's
 * class name, says no login is needed and marks the route as a fragment.
 */
package com.dorbedor.radio.ui.fragment.settings;

import android.os.Bundle;

import com.dorbedor.radio.router.RouteNode;

public class ChooseMusicQualityNode implements RouteNode<ChooseMusicQualityFragment> {
  public static final String SOURCE_FROM = "sourceFrom";

  public int sourceFrom;

  public ChooseMusicQualityNode(int sourceFrom) {
    this.sourceFrom = sourceFrom;
  }

  /**
   * Leaves sourceFrom at 0, which equals ChooseMusicQualityFragment.MODE_ONLINE.
   */
  public ChooseMusicQualityNode() {
  }

  @Override
  public void bind(ChooseMusicQualityFragment target, Bundle savedInstanceState) {
    // Bundle.getInt returns 0 when the key is absent, so a missing value opens the online mode.
    target.sourceFrom = savedInstanceState.getInt(SOURCE_FROM);
  }

  @Override
  public Bundle getBundle() {
    Bundle bundle = new Bundle();
    bundle.putInt(SOURCE_FROM,sourceFrom);
    return bundle;
  }

  @Override
  public String getName() {
    return "com.dorbedor.radio.ui.fragment.settings.ChooseMusicQualityFragment";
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
