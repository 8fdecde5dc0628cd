/*
 * Gives each permission's text after its last dot, not AndPermission's localized names.
 */
package com.yanzhenjie.permission.runtime;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AndPermission's permission text helper: readable names of the
 * given permissions, e.g. "android.permission.CAMERA" gives "CAMERA", each name once.
 */
public class Permission {

    public static List<String> transformText(Context context, List<String> permissions) {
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
