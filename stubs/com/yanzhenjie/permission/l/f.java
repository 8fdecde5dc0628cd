package com.yanzhenjie.permission.l;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AndPermission's permission text helper (shrunk name l.f): readable names of the
 * given permissions, e.g. "android.permission.CAMERA" gives "CAMERA", each name once.
 */
public class f {

    public static List<String> a(Context context, List<String> permissions) {
        List<String> names = new ArrayList<>();
        for (String permission : permissions) {
            String name = permission.substring(permission.lastIndexOf('.') + 1);
            if (!names.contains(name)) {
                names.add(name);
            }
        }
        return names;
    }
}
