/*
 * Requests Android runtime permissions through AndPermission and turns a denial into a
 * non-cancelable PermissionDialog that offers the app's system settings page. Both request methods
 * call onGranted at once if everything is already held; otherwise AndPermission asks the user. On
 * denial, the dialog's wording depends on whether any permission can no longer be requested. Its
 * cancel button calls onDenied, while its settings button starts the app details screen for a
 * result and calls neither callback. The two methods differ only in taking single permissions or
 * arrays of them.
 */
package com.ixbevia.lib_common.permission;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ixbevia.lib_common.R;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import java.util.List;

/**
 * 请求权限辅助类
 */
public class PermissionHelper {

    /**
     * volatile lets the double-checked locking in getInstance hand a fully built instance to other
     * threads.
     */
    private static volatile PermissionHelper instance;
    private PermissionHelper() {
    }

    /**
     * The first check skips the lock once the instance exists; the second, under the lock, stops
     * two racing threads from each creating one.
     */
    public static PermissionHelper getInstance() {
        if (instance == null) {
            synchronized (PermissionHelper.class) {
                if (instance == null) {
                    instance = new PermissionHelper();
                }
            }
        }
        return instance;
    }


    /**
     * For each request at most one of these is called; neither is called when the user picks
     * settings in the denial dialog.
     */
    public static interface PermissionCallback {
        public abstract void onGranted();

        public abstract void onDenied();
    }


    /**
     * The activity receives the settings screen's result in its own onActivityResult under this
     * code.
     */
    private final static int settingsRequestCode = 1;

    public void requestPermissions(final @NonNull Activity activity, final @NonNull PermissionCallback callback, @NonNull String... permission) {
        // When every permission is already held, onGranted runs synchronously and no request or
        // dialog follows.
        if (AndPermission.hasPermissions(activity, permission)) {
            callback.onGranted();
            return;
        }
        // Nothing is asked until start() runs; the actions fire once AndPermission has the user's
        // answer.
        AndPermission.with(activity)
                .runtime()
                .permission(permission)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        callback.onGranted();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        // data lists only the denied permissions. This branch is taken when at
                        // least one of them can no longer be requested from the app, as after the
                        // user chose not to be asked again.
                        if (AndPermission.hasAlwaysDeniedPermission(activity, data)) {
                            // The permission names are turned into readable labels and joined one
                            // per line into the format string.
                            List<String> permissionNames =
                                    Permission.transformText(activity, data);
                            String message = activity.getString(R.string.common_cancle_permission,
                                    TextUtils.join("\n", permissionNames));
                            //弹出对话框跳转到应用设置
                            new PermissionDialog.Builder(activity)
                                    .setCancelable(false)
                                    .setMessage(message)
                                    .setSureText(R.string.common_setting)
                                    .setCancelText(R.string.common_cancel)
                                    .setListener(new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Only the cancel button can reach the else branch,
                                            // because the dialog cannot be dismissed any other
                                            // way.
                                            if (DialogInterface.BUTTON_POSITIVE == which) {
                                                // Opens this app's page in system settings,
                                                // identified by a package: URI built from the
                                                // activity's package name.
                                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                                        , Uri.fromParts("package", activity.getPackageName(), null));
                                                activity.startActivityForResult(intent, settingsRequestCode);
                                            } else
                                                callback.onDenied();
                                        }
                                    })
                                    .create(true).show();
                        } else {
                            // Denied but still requestable: this dialog adds a title and uses a
                            // different message string, yet offers the same settings and cancel
                            // choices.
                            List<String> permissionNames =
                                    Permission.transformText(activity, data);
                            String title = activity.getString(R.string.common_title_tips, TextUtils.join("\n", permissionNames));
                            String message = activity.getString(R.string.message_permission_always_failed, TextUtils.join("\n", permissionNames));
                            //弹出对话框跳转到应用设置
                            new PermissionDialog.Builder(activity)
                                    .setCancelable(false)
                                    .setTitle(title)
                                    .setMessage(message)
                                    .setSureText(R.string.common_setting)
                                    .setCancelText(R.string.common_cancel)
                                    .setListener(new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (DialogInterface.BUTTON_POSITIVE == which) {
                                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                                        , Uri.fromParts("package", activity.getPackageName(), null));
                                                activity.startActivityForResult(intent, settingsRequestCode);
                                            } else
                                                callback.onDenied();
                                        }
                                    })
                                    .create(true).show();
                        }
                    }
                }).start();
    }

    /**
     * Same flow as requestPermissions, except that each argument is an array of permissions, so
     * whole groups can be passed at once.
     */
    public void requestPermissionGroups(final @NonNull Activity activity, final @NonNull PermissionCallback callback, @NonNull String[]... permission) {
        // Every permission in every array must be held; if any one is missing, the whole set goes
        // to the runtime request.
        if (AndPermission.hasPermissions(activity,permission)) {
            callback.onGranted();
            return;
        }
        AndPermission.with(activity)
                .runtime()
                .permission(permission)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        callback.onGranted();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        // data again holds individual denied permission strings, so the dialog
                        // names each one and not the groups.
                        if (AndPermission.hasAlwaysDeniedPermission(activity, data)) {
                            List<String> permissionNames =
                                    Permission.transformText(activity, data);
                            String message = activity.getString(R.string.common_cancle_permission,
                                    TextUtils.join("\n", permissionNames));
                            //弹出对话框跳转到应用设置
                            new PermissionDialog.Builder(activity)
                                    .setCancelable(false)
                                    .setMessage(message)
                                    .setSureText(R.string.common_setting)
                                    .setCancelText(R.string.common_cancel)
                                    .setListener(new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (DialogInterface.BUTTON_POSITIVE == which) {
                                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                                        , Uri.fromParts("package", activity.getPackageName(), null));
                                                activity.startActivityForResult(intent, settingsRequestCode);
                                            } else
                                                callback.onDenied();
                                        }
                                    })
                                    .create(true).show();
                        } else {
                            List<String> permissionNames =
                                    Permission.transformText(activity, data);
                            String title = activity.getString(R.string.common_title_tips, TextUtils.join("\n", permissionNames));
                            String message = activity.getString(R.string.message_permission_always_failed, TextUtils.join("\n", permissionNames));
                            //弹出对话框跳转到应用设置
                            new PermissionDialog.Builder(activity)
                                    .setCancelable(false)
                                    .setTitle(title)
                                    .setMessage(message)
                                    .setSureText(R.string.common_setting)
                                    .setCancelText(R.string.common_cancel)
                                    .setListener(new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (DialogInterface.BUTTON_POSITIVE == which) {
                                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                                        , Uri.fromParts("package", activity.getPackageName(), null));
                                                // On this path as well, the settings button leaves
                                                // the callback uncalled.
                                                activity.startActivityForResult(intent, settingsRequestCode);
                                            } else
                                                callback.onDenied();
                                        }
                                    })
                                    .create(true).show();
                        }
                    }
                }).start();
    }
}
