/*
 * Wraps the Umeng analytics SDK behind static calls for initialization, event reporting, profile
 * sign-in, and lookups of the app key and channel. Initialization resolves the channel, sets crash
 * capture and page collection, and registers Weixin share keys. Those keys come from the shared
 * Constants, which UmengSdk.Builder fills in beforehand. Channel and app key fall back to manifest
 * meta-data when the SDK or the first lookup yields nothing.
 */
package com.ixbevia.lib_umeng;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import c.d.a.a.i;

import com.ixbevia.lib_umeng.share.Constants;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

import java.util.HashMap;

public class UmengAnalytics {
    /**
     * Holds the first non-empty channel found; once it is set, every later call returns it without
     * looking again.
     */
    private static String cachedChannel;

    public static void onEventWithMap(Context context, String id, HashMap<String,String> map) {
        MobclickAgent.onEvent(context, id, map);
    }

    public static void initAnalytics(Context context, String appKey) {

        UMConfigure.setLogEnabled(UmengConstants.DEBUG);
        // The last argument is an empty push secret. The channel passed here is resolved and
        // cached on first use.
        UMConfigure.init(context, appKey, getCachedChannel(context), UMConfigure.DEVICE_TYPE_PHONE, "");

        // False keeps the SDK from installing its own uncaught-exception handler, so crashes reach
        // whatever handler the app has.
        MobclickAgent.setCatchUncaughtExceptions(false);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);

        configureWeixin(context);

    }

    public static void onEvent(Context context, String id) {
        MobclickAgent.onEvent(context, id);
    }

    public static void preInit(Context context, String appKey) {
        UMConfigure.preInit(context, appKey, null);
    }

    private static void configureWeixin(Context context) {
        // TextUtils.isEmpty already covers null, so only a non-empty app id registers Weixin; the
        // secret is passed as stored.
        boolean isQQOnly = Constants.weixinAppId == null || TextUtils.isEmpty(Constants.weixinAppId);
        if (!isQQOnly) {
            PlatformConfig.setWeixin(Constants.weixinAppId, Constants.weixinAppSecret);
        }
    }

    private boolean isDebuggable(Context context) {
        boolean debuggable = false;
        try {
            ApplicationInfo appInfo = context.getApplicationInfo();
            int flag = appInfo.flags;

            if ((flag & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                debuggable = true;
            }
        } catch (Exception ex) {
            // do nothing
        }
        return debuggable;
    }

    public static void onProfileSignIn(String id) {
        MobclickAgent.onProfileSignIn(id);
    }

    public static String getChannel(Context context) {
        return AnalyticsConfig.getChannel(context);
    }

    public static String getManifestChannel(Context context) {
        return getManifestMetaData(context, "UMENG_CHANNEL");
    }

    public static void onProfileSignInWithProvider(String provider,
            String id) {
        MobclickAgent.onProfileSignIn(provider, id);
    }

    public static String getAppKey(Context context) {
        String key = AnalyticsConfig.getAppkey(context);
        if (TextUtils.isEmpty(key)) {
            key = getManifestMetaData(context, "UMENG_APPKEY");
        }

        return key;
    }

    public static void onProfileSignInById(String id) {
        MobclickAgent.onProfileSignIn(id);
    }

    /**
     * Returns null for a null context, an empty key, a missing package manager, an absent
     * meta-data bundle or a missing key, and also after any exception such as a failed package
     * lookup. Non-string values are stringified, so an integer 123 becomes "123".
     */
    private static String getManifestMetaData(Context context, String key) {
        if (context == null || TextUtils.isEmpty(key)) {
            return null;
        }

        String value = null;

        try {
            PackageManager manager = context.getPackageManager();
            if (manager != null) {
                ApplicationInfo info =
                        manager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

                if (info.metaData != null) {
                    Object obj = info.metaData.get(key);
                    if (obj != null) {
                        value = obj.toString();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }

    public static void onProfileSignInWithIdAndExtra(String id,
            String extra) {
        MobclickAgent.onProfileSignIn(id, extra);
    }

    public static String getCachedChannel(Context context) {
        if (TextUtils.isEmpty(cachedChannel)) {
            // Lookup order is i.b first, then the UMENG_CHANNEL manifest entry, then the literal
            // "fir". For example, with both sources empty the first call caches "fir", and later
            // calls return it even if a source changes.
            cachedChannel = i.b(context);
            if(TextUtils.isEmpty(cachedChannel)) {
                cachedChannel = getManifestChannel(context);
            }
            cachedChannel = TextUtils.isEmpty(cachedChannel) ? "fir" : cachedChannel;
        }

        return cachedChannel;
    }
}
