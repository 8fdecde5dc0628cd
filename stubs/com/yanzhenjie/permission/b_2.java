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
 * Stand-in for AndPermission's entry (shrunk name b_2), over Android's runtime permission API.
 * b(context, perms) and a(context, groups) tell whether all are held; a(activity) starts the
 * request chain: e() runtime, a(perms or groups) the permissions, a(action) on granted, b(action)
 * on denied (with the refused ones), start(). The request goes through the activity's
 * ActivityResultRegistry, so the system's answer comes back by the activity's
 * onRequestPermissionsResult. a(activity, denied) tells whether one of them is denied for good
 * (the system would show no rationale for it).
 */
public class b_2 {
    private static final AtomicInteger nextKey = new AtomicInteger();

    public static boolean b(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean a(Context context, String[]... groups) {
        for (String[] group : groups) {
            if (!b(context, group)) {
                return false;
            }
        }
        return true;
    }

    public static boolean a(Activity activity, List<String> deniedPermissions) {
        for (String permission : deniedPermissions) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    public static Request a(Activity activity) {
        return new Request((ComponentActivity) activity);
    }

    public static class Request {
        private final ComponentActivity activity;
        private final List<String> permissions = new ArrayList<>();
        private a_2<List<String>> granted;
        private a_2<List<String>> denied;

        Request(ComponentActivity activity) {
            this.activity = activity;
        }

        public Request e() {
            return this;
        }

        public Request a(String... permissions) {
            this.permissions.addAll(Arrays.asList(permissions));
            return this;
        }

        public Request a(String[]... groups) {
            for (String[] group : groups) {
                a(group);
            }
            return this;
        }

        public Request a(a_2<List<String>> granted) {
            this.granted = granted;
            return this;
        }

        public Request b(a_2<List<String>> denied) {
            this.denied = denied;
            return this;
        }

        public void start() {
            final List<ActivityResultLauncher<String[]>> launcher = new ArrayList<>();
            launcher.add(activity.getActivityResultRegistry().register("b_2#" + nextKey.getAndIncrement(),
                    new ActivityResultContracts.RequestMultiplePermissions(), (Map<String, Boolean> result) -> {
                        launcher.get(0).unregister();
                        List<String> refused = new ArrayList<>();
                        for (String permission : permissions) {
                            if (!Boolean.TRUE.equals(result.get(permission))) {
                                refused.add(permission);
                            }
                        }
                        if (refused.isEmpty()) {
                            if (granted != null) granted.a(permissions);
                        } else if (denied != null) {
                            denied.a(refused);
                        }
                    }));
            launcher.get(0).launch(permissions.toArray(new String[0]));
        }
    }
}
