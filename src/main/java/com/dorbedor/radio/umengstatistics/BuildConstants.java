/*
 * Compile-time constants for this module: a DEBUG flag, the application id, two build-type names
 * and the version code and name.
 */
package com.dorbedor.radio.umengstatistics;

public final class BuildConstants {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.dorbedor.radio.umengstatistics";
    public static final String BUILD_TYPE_RELEASE = "release";
    public static final String BUILD_TYPE_DEVELOP = "develop";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1";
}
