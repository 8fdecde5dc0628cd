/*
 * Holds fixed build constants for the library: a release build with debug off, no flavor, and
 * version code 3 named 3.0.
 */
package com.ixbevia.lib_common;

/**
 * BuildConfig信息
 */
public final class BuildInfo {
    /**
     * 是否是DEBUG模式
     */
    public static final boolean DEBUG = false;
    @Deprecated
    public static final String APPLICATION_ID = "com.ixbevia.lib_common";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 3;
    public static final String VERSION_NAME = "3.0";
    public static final String LIBRARY_PACKAGE_NAME = "com.ixbevia.lib_common";
}
