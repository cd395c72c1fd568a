package com.dorbedor.radio;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
