/*
 * Fixed build settings for the Umeng module. DEBUG feeds initAnalytics, where it switches SDK
 * logging; false keeps logging off.
 */
package com.ixbevia.lib_umeng;

public final class UmengConstants {
    public static final String BUILD_TYPE = "release";
    public static final String PACKAGE_NAME = "com.ixbevia.lib_umeng";
    public static final boolean DEBUG = false;

    @Deprecated
    public static final String LEGACY_PACKAGE_NAME = "com.ixbevia.lib_umeng";
    public static final String SUFFIX = "";
    public static final int SDK_TYPE = 2;
    public static final String SDK_VERSION = "2.0";
}
