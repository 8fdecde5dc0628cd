/*
 * Checks runtime permissions with ContextCompat and runs a fluent request whose answer, delivered
 * once through an ActivityResultRegistry entry, goes to the granted action when every permission
 * came back true, else to the denied action with the refused ones.
 */
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for AndPermission's entry, over Android's runtime permission API. hasPermissions tells
 * whether all the permissions (or groups) are held; with(activity) starts the request chain:
 * runtime(), permission(perms or groups), onGranted(action), onDenied(action, with the refused
 * ones), start(). The request goes through the activity's ActivityResultRegistry, so the system's
 * answer comes back by the activity's onRequestPermissionsResult. hasAlwaysDeniedPermission tells
 * whether one of them is denied for good (the system would show no rationale for it).
 */
public class AndPermission {
    private static final AtomicInteger nextKey = new AtomicInteger();

    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasPermissions(Context context, String[]... groups) {
        for (String[] group : groups) {
            if (!hasPermissions(context, group)) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasAlwaysDeniedPermission(Activity activity, List<String> deniedPermissions) {
        for (String permission : deniedPermissions) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    public static Request with(Activity activity) {
        // The cast throws ClassCastException for an activity that is not a ComponentActivity,
        // unlike AndPermission, whose with accepts any Activity.
        return new Request((ComponentActivity) activity);
    }

    public static class Request {
        private final ComponentActivity activity;
        private final List<String> permissions = new ArrayList<>();
        private Action<List<String>> granted;
        private Action<List<String>> denied;

        Request(ComponentActivity activity) {
            this.activity = activity;
        }

        public Request runtime() {
            return this;
        }

        public Request permission(String... permissions) {
            this.permissions.addAll(Arrays.asList(permissions));
            return this;
        }

        public Request permission(String[]... groups) {
            for (String[] group : groups) {
                permission(group);
            }
            return this;
        }

        public Request onGranted(Action<List<String>> granted) {
            this.granted = granted;
            return this;
        }

        public Request onDenied(Action<List<String>> denied) {
            this.denied = denied;
            return this;
        }

        public void start() {
            final List<ActivityResultLauncher<String[]>> launcher = new ArrayList<>();
            launcher.add(activity.getActivityResultRegistry().register("AndPermission#" + nextKey.getAndIncrement(),
                    new ActivityResultContracts.RequestMultiplePermissions(), (Map<String, Boolean> result) -> {
                        launcher.get(0).unregister();
                        List<String> refused = new ArrayList<>();
                        for (String permission : permissions) {
                            if (!Boolean.TRUE.equals(result.get(permission))) {
                                refused.add(permission);
                            }
                        }
                        if (refused.isEmpty()) {
                            if (granted != null) granted.onAction(permissions);
                        } else if (denied != null) {
                            denied.onAction(refused);
                        }
                    }));
            launcher.get(0).launch(permissions.toArray(new String[0]));
        }
    }
}
