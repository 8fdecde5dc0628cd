/*
 * Carries one download's source URL and a path. The code here sets and reads only the URL; the
 * target file comes from PathUtils.
 */
package com.ixbevia.lib_common.download;

import java.io.Serializable;

/**
 * 文件下载请求
 */

public class DownloadRequest implements Serializable {
    private String url;
    private String path;

    public String getPath() {
        return path;
    }

    public String getUrl() {
        return url;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
