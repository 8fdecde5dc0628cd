/*
 * Lists installed packages as AppBean entries holding package and version name, and starts an app
 * by package name through its launch intent.
 */
package com.ixbevia.profit.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.ixbevia.profit.bean.AppBean;

import java.util.ArrayList;

/**
 * Installed apps as {@link AppBean} and launching an app by its package.
 */
public class InstalledAppHelper {

    public static ArrayList<AppBean> getInstalledApps(Context context) {
        ArrayList<AppBean> list = new ArrayList<>();
        // Flags 0 asks only for basic package info, which is enough for the two fields copied.
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            AppBean app = new AppBean();
            app.packageName = info.packageName;
            app.versionName = info.versionName;
            list.add(app);
        }
        return list;
    }

    /**
     * Starts the package's launcher activity in a new task, if it has one.
     */
    public static void launchApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            // NEW_TASK lets a context that is not an Activity start the activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
