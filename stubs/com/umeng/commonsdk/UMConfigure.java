package com.umeng.commonsdk;

import android.content.Context;

import com.umeng.analytics.AnalyticsConfig;

/**
 * Stand-in for the Umeng common SDK's set-up: no network; it keeps the app key and channel it is
 * given, which AnalyticsConfig reads back.
 */
public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void setLogEnabled(boolean enabled) {
    }

    public static void preInit(Context context, String appKey, String channel) {
        AnalyticsConfig.appKey = appKey;
        AnalyticsConfig.channel = channel;
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        AnalyticsConfig.appKey = appKey;
        AnalyticsConfig.channel = channel;
    }
}
