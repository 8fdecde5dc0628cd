/*
 * Static helpers for the app's own package and process. They build an intent to the notification
 * settings page with fallbacks, check whether a package is installed, resolve the current process
 * name, read the version name and code, and restart the app through its launcher intent. They also
 * read small flags such as debuggability and the stored domain-environment prefix. Most of them
 * take the context from AppContext.
 */
package com.ixbevia.profit.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;

import com.ixbevia.lib_common.util.AppContext;
import com.ixbevia.lib_common.util.SpUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public class AppUtils {

    /**
     * Picks the per-app notification settings screen by API level. On 26 and above the package
     * goes in EXTRA_APP_PACKAGE; on 21 to 25 it goes in the app_package and app_uid extras; below
     * 21 no intent is built at this step.
     */
    public static Intent getNotificationSettingsIntent(Context context) {
        Intent intent = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //8.0及以上
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //5.0-8.0
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
        }
        // If no intent was built, or no activity resolves it, the application details page for
        // this package is used instead.
        if (intent == null || intent.resolveActivity(context.getPackageManager()) == null) {
            //无法跳转通知设置时，回退到应用详情页
            try {
                intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + context.getPackageName()));
            } catch (Exception e) {
                // Last resort: the general settings screen.
                intent = new Intent(Settings.ACTION_SETTINGS);
            }
        }
        // NEW_TASK lets the intent be started from a non-activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return intent;
    }

    /**
     * True only for a non-empty name that PackageUtils resolves to PackageInfo; an empty name
     * skips the lookup.
     */
    public static boolean isAppInstalled(final String packageName) {
        return !AppContext.isEmpty(packageName)
                && PackageUtils.getPackageInfo(packageName) != null;
    }

    /**
     * Tries /proc/<pid>/cmdline first, then the ActivityManager list of running processes, then
     * reflection. An empty result moves on to the next source, and the reflective result is
     * returned as is, possibly empty.
     */
    public static String getProcessName() {
        String processName = getProcessNameFromProc();
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }

        processName = getProcessNameFromActivityManager();
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }

        processName = getProcessNameReflect();

        return processName;
    }

    private static String getProcessNameFromActivityManager() {
        // An empty string is the "not found" value that getProcessName treats as a miss.
        final String processName = "";
        try {
            ActivityManager am = (ActivityManager) AppContext.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
            if (am == null) {
                return processName;
            }
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = am.getRunningAppProcesses();// 获得系统里正在运行的所有进程
            if (runningAppProcesses == null || runningAppProcesses.size() == 0) {
                return processName;
            }
            int mypid = android.os.Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : runningAppProcesses) {
                // Picks the entry whose pid equals this process's pid.
                if (info.pid == mypid && info.processName != null) {
                    return info.processName;
                }
            }
        } catch (Exception e) {
            // Ignore
        }
        return processName;
    }

    /**
     * An extra method to get process name.
     * <p>
     * Prefer to use {@link #getProcessName()}.
     *
     * @return process name
     */
    private static String getProcessNameFromProc() {
        try {
            int pid = android.os.Process.myPid();
            File cmdlineFile = new File("/proc/" + pid + "/cmdline");
            BufferedReader reader = new BufferedReader(new FileReader(cmdlineFile));
            // trim() strips trailing NUL and whitespace characters, which are all at or below the
            // space character.
            String processName = reader.readLine().trim();
            reader.close();
            return processName;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a missing file or a null first line, returns the empty miss
            // value.
            return "";
        }
    }

    private static String getProcessNameReflect() {
        String processName = "";
        try {
            Application app = AppContext.getApplication();
            // Walks Application to mLoadedApk to mActivityThread and calls getProcessName on it; a
            // failure anywhere along the chain leaves the empty default.
            Field loadedApkField = app.getClass().getField("mLoadedApk");
            loadedApkField.setAccessible(true);
            Object loadedApk = loadedApkField.get(app);
            Field activityThreadField = loadedApk.getClass().getDeclaredField("mActivityThread");
            activityThreadField.setAccessible(true);
            Object activityThread = activityThreadField.get(loadedApk);
            Method getProcessName = activityThread.getClass().getDeclaredMethod("getProcessName");
            processName = (String) getProcessName.invoke(activityThread);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return processName;
    }

    public static String getDomainEnvironmentPrefix() {
        // Example: a stored domain_environment of "test" gives "test-"; an unset or empty value
        // gives "".
        String prefix = SpUtils.getString("domain_environment", "");
        if (!TextUtils.isEmpty(prefix)) {
            return prefix + "-";
        }
        return "";
    }

    public static boolean isDebuggable() {
        try {
            // Bitwise test of FLAG_DEBUGGABLE in the application flags; any exception counts as
            // not debuggable.
            return (AppContext.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean areNotificationsEnabled() {
        return NotificationManagerCompat.from(AppContext.getContext()).areNotificationsEnabled();
    }

    public static void openNotificationSettings(Context context) {
        // The intent already carries FLAG_ACTIVITY_NEW_TASK, so a non-activity context works here.
        context.startActivity(getNotificationSettingsIntent(context));
    }

    /**
     * 获取应用版本名
     */
    public static String getVersionName() {
        // Returns "" for an empty or unknown package name, null when PackageManager gives no info,
        // and the manifest versionName otherwise.
        String packageName = "";
        packageName = AppContext.getApplication().getPackageName();

        if (AppContext.isEmpty(packageName)) {
            return "";
        }

        try {
            PackageInfo packageInfo = AppContext.getApplication().getPackageManager().getPackageInfo(
                    packageName, 0);
            return packageInfo == null ? null : packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Uses -1 as the failure value for an empty or unknown package name, and also when no
     * PackageInfo is returned.
     */
    public static int getVersionCode() {
        String packageName = "";
        packageName = AppContext.getApplication().getPackageName();
        if (AppContext.isEmpty(packageName)) {
            return -1;
        }
        try {
            PackageInfo packageInfo = AppContext.getApplication()
                    .getPackageManager()
                    .getPackageInfo(packageName, 0);
            return packageInfo == null ? -1 : packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Starts this package's launcher activity in a cleared new task. If there is no launcher
     * activity, it only logs and returns. With isForceRestart it then kills this process and
     * exits.
     */
    public static void restartApp(boolean isForceRestart) {
        String packageName = AppContext.getApplication().getPackageName();
        Intent launchIntent = getLaunchIntent(packageName);
        if (launchIntent == null) {
            Log.e("AppUtils", "Didn't exist launcher activity.");
            return;
        }
        // CLEAR_TASK combined with NEW_TASK removes the task's existing activities before the
        // launcher activity starts.
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        AppContext.getApplication().startActivity(launchIntent);
        if (!isForceRestart) {
            return;
        }
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * Returns null when the package has no launcher entry.
     */
    public static @Nullable
    Intent getLaunchIntent(@NonNull final String packageName) {
        return AppContext.getContext()
                .getPackageManager()
                .getLaunchIntentForPackage(packageName);
    }
}
