/*
 * Mutable static settings shared across the process; all start null, so reads must come after the
 * values are written.
 */
package com.ixbevia.lib_umeng.share;

/**
 * Process-wide Umeng settings, written by UmengSdk.Builder and read at init.
 */
public class Constants {
    public static String appKey;
    public static String channel;
    public static String version;
    public static String socialKey;
    public static String socialValue;
    public static String weixinAppId;
    public static String weixinAppSecret;
    public static String xiaomiKey;
    public static String xiaomiValue;
    public static String meizuValue;
}
