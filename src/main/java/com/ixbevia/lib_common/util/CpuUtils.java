/*
 * Counts CPU cores by listing the entries named "cpu" plus digits under the sysfs CPU directory,
 * and caches the first positive result in a static field.
 */
package com.ixbevia.lib_common.util;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

public class CpuUtils {

    /**
     * -1 means not yet counted; the field is not synchronized, so concurrent first calls may each
     * scan.
     */
    private static int cpuCount = -1;

    public static int getCpuCount() {
        if (cpuCount > 0) {
            return cpuCount;
        }

        try {
            // listFiles returns null if the directory cannot be read; the resulting
            // NullPointerException is caught, and the count then falls back to 1.
            cpuCount = new File("/sys/devices/system/cpu/")
                    .listFiles(new CpuDirFilter())
                    .length;
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (cpuCount < 1) {
            cpuCount = 1;
        }

        return cpuCount;
    }

    private final static class CpuDirFilter implements FileFilter {

        @Override
        public boolean accept(File pathname) {
            try {
                // Whole-name match, so cpu0 and cpu12 count while cpufreq and cpuidle do not.
                return Pattern.matches("cpu[0-9]+", pathname.getName());
            } catch (Throwable e) {
                e.printStackTrace();
            }

            return false;
        }
    }
}
