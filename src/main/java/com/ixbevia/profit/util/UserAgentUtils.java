/*
 * Builds a user agent by appending app tags (app name, channel, version, OS and the is_banana
 * flag) to the base agent passed in.
 */
package com.ixbevia.profit.util;

import android.text.TextUtils;

import com.ixbevia.lib_common.util.AppContext;
import com.ixbevia.lib_common.util.SpUtils;
import com.ixbevia.lib_umeng.UmengAnalytics;

public class UserAgentUtils {

    /**
     * 构造userAgent
     */
    public static String buildUserAgent(String originSettingUserAgent) {
        // A null or empty base gives "" rather than a string of tags only. Example: base
        // "Mozilla/5.0" becomes "Mozilla/5.0 giao#AppName/profit Channel/<channel>
        // AppVersion/<versionName> OS/Android IsBanana/0" when is_banana is unset.
        if (!TextUtils.isEmpty(originSettingUserAgent)) {
            StringBuilder stringBuilder = new StringBuilder(originSettingUserAgent);
            stringBuilder.append(" ");
            stringBuilder.append("giao#");
            stringBuilder.append("AppName/");
            stringBuilder.append("profit");
            stringBuilder.append(" ");
            stringBuilder.append("Channel/");
            stringBuilder.append(getChannel());
            stringBuilder.append(" ");
            stringBuilder.append("AppVersion/");
            stringBuilder.append(AppUtils.getVersionName());
            stringBuilder.append(" ");
            stringBuilder.append("OS/Android");
            stringBuilder.append(" ");
            stringBuilder.append("IsBanana/");
            boolean isBanana = SpUtils.getBoolean("is_banana", false);
            // The is_banana preference is written as 1 or 0 and defaults to 0.
            stringBuilder.append(isBanana ? 1 : 0);
            return stringBuilder.toString();
        }
        return "";
    }

    private static String getChannel() {
        // The channel is the analytics module's cached value for the application context.
        return UmengAnalytics.getCachedChannel(AppContext.getContext());
    }
}
