package com.umeng.socialize;

/**
 * Stand-in for the Umeng share SDK's platform keys: plain, nothing is registered here.
 */
public class PlatformConfig {

    public static void setWeixin(String appId, String appSecret) {
    }
}
