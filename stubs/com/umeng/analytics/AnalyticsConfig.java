package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for the Umeng analytics config: gives the app key and channel UMConfigure was given
 * (null before that).
 */
public class AnalyticsConfig {
    public static String appKey;
    public static String channel;

    public static String getAppkey(Context context) {
        return appKey;
    }

    public static String getChannel(Context context) {
        return channel;
    }
}
