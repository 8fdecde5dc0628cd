package com.ixbevia.profit.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ixbevia.profit.bean.AppBean;

import java.util.ArrayList;

/**
 * Installed apps as {@link AppBean} and launching an app by its package.
 */
public class InstalledAppHelper {

    public static ArrayList<AppBean> getInstalledApps(Context context) {
        ArrayList<AppBean> list = new ArrayList<>();
        PackageManager pm = context.getPackageManager();
        for (PackageInfo info : pm.getInstalledPackages(0)) {
            AppBean app = new AppBean();
            app.name = info.applicationInfo == null ? info.packageName
                    : String.valueOf(info.applicationInfo.loadLabel(pm));
            app.packageName = info.packageName;
            app.versionName = info.versionName;
            app.versionCode = info.versionCode;
            list.add(app);
        }
        return list;
    }

    /**
     * Starts the package's launcher activity in a new task; false when it has none.
     */
    public static boolean launchApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }
}
