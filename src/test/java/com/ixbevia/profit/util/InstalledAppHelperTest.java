package com.ixbevia.profit.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;

import org.robolectric.RuntimeEnvironment;

import com.ixbevia.profit.bean.AppBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class InstalledAppHelperTest {

    @Test
    public void listsInstalledAppAndLaunchesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.maps";
        info.versionName = "2.1";
        pm.installPackage(info);
        ComponentName main = new ComponentName("com.example.maps", "com.example.maps.Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);

        AppBean found = null;
        for (AppBean bean : InstalledAppHelper.getInstalledApps(app)) {
            if ("com.example.maps".equals(bean.packageName)) {
                found = bean;
            }
        }
        assertEquals("2.1", found.versionName);
        assertEquals("2.1", PackageUtils.getPackageInfo("com.example.maps").versionName);
        assertNull(PackageUtils.getPackageInfo("com.example.none"));

        assertTrue(InstalledAppHelper.launchApp(app, "com.example.maps"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(main, started.getComponent());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // A package without a launcher activity is not started.
        assertFalse(InstalledAppHelper.launchApp(app, "com.example.none"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
