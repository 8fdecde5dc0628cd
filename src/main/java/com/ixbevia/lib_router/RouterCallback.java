/*
 * Callbacks through which UrlRouter hands off outcomes it does not navigate itself.
 */
package com.ixbevia.lib_router;

public interface RouterCallback {
    void onVersionLimited();

    void onOpenMiniProgram(String appId, String path, int type);

    void onLogined();

    void onOpenBrowser(String url);

}
