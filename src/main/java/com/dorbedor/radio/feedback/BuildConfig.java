package com.dorbedor.radio.feedback;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.dorbedor.radio.feedback";
    public static final String ENV_RELEASE = "release";
    public static final String ENV_DEVELOP = "develop";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1";
}
