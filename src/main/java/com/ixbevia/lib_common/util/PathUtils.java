/*
 * Maps a url to a file name and to its download location in DCIM.
 */
package com.ixbevia.lib_common.util;

import android.net.Uri;

import java.io.File;

public class PathUtils {

    /**
     * Last path segment of a url or file path, without its query: "http://h/a/b.jpg?x=1" gives
     * "b.jpg".
     */
    public static String getFileName(String path) {
        // Null when the url has no path segments, such as a bare host.
        return Uri.parse(path).getLastPathSegment();
    }

    /**
     * Where a download of url is written: the app's DCIM folder, by the url's file name, which is
     * where StorageUtils.insertMediaFile looks for it.
     */
    public static File getDownloadFile(String url) {
        return StorageUtils.getDcimFile(getFileName(url));
    }
}
