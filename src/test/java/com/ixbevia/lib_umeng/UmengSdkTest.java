/*
 * Checks that UmengSdk.Builder's init leaves the key and channel readable, and how UmengAnalytics
 * falls back when looking up the channel. The channel lookup caches its result in the static
 * cachedChannel field. The tests reset that field through reflection before each lookup that must
 * start fresh, and again at the end so later tests start clean.
 */
package com.ixbevia.lib_umeng;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Analytics: UmengSdk.Builder init and the channel fallbacks of UmengAnalytics.
 */
@RunWith(RobolectricTestRunner.class)
public class UmengSdkTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void builderInitLeavesKeyAndChannelReadable() {
        // Read first so the original key can be restored at the end.
        String started = UmengAnalytics.getAppKey(context);
        new UmengSdk.Builder().setAppKey("key-1").setWeixinKeys("wx-id", "wx-secret").build().initSdk(context);

        assertEquals("key-1", UmengAnalytics.getAppKey(context));
        assertEquals("official", UmengAnalytics.getChannel(context));
        // The SDK's settings live as long as the process, which later tests share.
        new UmengSdk.Builder().setAppKey(started).build().initSdk(context);
    }

    @Test
    public void channelFallsBackToManifestThenFir() {
        ReflectionHelpers.setStaticField(UmengAnalytics.class, "cachedChannel", null);
        // With the manifest's UMENG_CHANNEL metadata present, the lookup gives "official".
        assertEquals("official", UmengAnalytics.getCachedChannel(context));

        PackageInfo info = shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName());
        // With that metadata removed and the cache cleared, the lookup falls back to "fir".
        info.applicationInfo.metaData.remove("UMENG_CHANNEL");
        ReflectionHelpers.setStaticField(UmengAnalytics.class, "cachedChannel", null);
        assertEquals("fir", UmengAnalytics.getCachedChannel(context));
        // Kept once resolved.
        info.applicationInfo.metaData.putString("UMENG_CHANNEL", "other");
        assertEquals("fir", UmengAnalytics.getCachedChannel(context));
        // Clears the cached value so no later test sees "fir" left over from this one.
        ReflectionHelpers.setStaticField(UmengAnalytics.class, "cachedChannel", null);
    }
}
