/*
 * Looks up package info through the Application in AppContext, so AppContext.init must have run; a
 * missing package gives null instead of an exception.
 */
package com.ixbevia.profit.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ixbevia.lib_common.util.AppContext;

/**
 * Package manager look-ups.
 */
public class PackageUtils {

    /**
     * The installed package's info, or null when it is not installed.
     */
    public static PackageInfo getPackageInfo(String packageName) {
        try {
            return AppContext.getContext().getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
