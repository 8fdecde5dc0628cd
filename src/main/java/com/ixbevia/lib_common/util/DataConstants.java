/*
 * Holds two directory-name strings as static fields of a nested class.
 */
package com.ixbevia.lib_common.util;

public class DataConstants {

    public static class DataDirNames {
        public static String privateDataDir = "private_data";
        public static String commonDataDir = "common_data";
    }
}
