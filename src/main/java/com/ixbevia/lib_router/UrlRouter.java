/*
 * Dispatches an incoming URL string. A lazily created singleton holds the app's own scheme, and
 * route() parses the URL and tests it in a fixed order. Query flags for a version limit, login and
 * browser-open go to the RouterCallback first. An app-scheme URL then either opens a mini program
 * or browser through the callback, or navigates to its path through Router with the raw query. A
 * NativeRouterUrl query is unwrapped and routed again, and plain http(s) opens the browser screen.
 */
package com.ixbevia.lib_router;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

public class UrlRouter {
    public static final String SCHEME_HTTP = "http";
    public static final String SCHEME_HTTPS = "https";

    public static final String PATH_OPEN_MINI_PROGRAM = "/expand/OpenMiniProgram";

    private static final String KEY_LOGINED = "logined";
    private static final String KEY_APP_VS_LIMIT = "appVsLimit";
    public static final String KEY_BROWSER_OPEN = "browserOpen";

    private String nativeScheme;
    private static volatile UrlRouter instance;

    private UrlRouter(String nativeScheme) {
        this.nativeScheme = nativeScheme;
    }

    /**
     * The scheme from the first call wins; later calls return the same instance and ignore their
     * argument.
     */
    public static UrlRouter getInstance(String nativeScheme) {
        if (instance == null)
            synchronized (UrlRouter.class) {
                if (instance == null)
                    instance = new UrlRouter(nativeScheme);
            }
        return instance;
    }

    private void handleUrl(String url, RouterCallback callback) {
        Uri uri = Uri.parse(url);
        // Nulls become empty strings so the scheme checks and startsWith below never see null.
        String scheme = uri.getScheme() == null ? "" : uri.getScheme();
        String path = uri.getPath() == null ? "" : uri.getPath();
        String query = uri.getQuery() == null ? "" : uri.getQuery();

        String appVersionLimited = uri.getQueryParameter(KEY_APP_VS_LIMIT);
        // Only all-digit values count; for example appVsLimit=2 triggers the limit, while 1 or abc
        // does not. Because each flag returns early, appVsLimit outranks logined, which outranks
        // browserOpen.
        if (appVersionLimited != null && appVersionLimited.matches("\\d+") && 1 < Integer.parseInt(appVersionLimited)) {
            callback.onVersionLimited();
            return;
        }
        String flag = uri.getQueryParameter(KEY_LOGINED);
        if ("1".equals(flag)) {
            callback.onLogined();
            return;
        }
        flag = uri.getQueryParameter(KEY_BROWSER_OPEN);
        if ("1".equals(flag)) {
            callback.onOpenBrowser(url);
            return;
        }

        if (isNativeScheme(scheme)) { //客户端具体的路由路径
            if (!TextUtils.isEmpty(path) && PATH_OPEN_MINI_PROGRAM.equals(path)) {
                String platform = uri.getQueryParameter("platform") == null ? "" : uri.getQueryParameter("platform");
                String appId = uri.getQueryParameter("appId") == null ? "" : uri.getQueryParameter("appId");
                String type = uri.getQueryParameter("type") == null ? "0" : uri.getQueryParameter("type");
                String miniProgramPath = uri.getQueryParameter("path") == null ? "" : uri.getQueryParameter("path");
                String h5Url = uri.getQueryParameter("url") == null ? "" : uri.getQueryParameter("url");
                // platform 1: 打开小程序, 0: 打开url
                if ("1".equals(platform)) {
                    // A missing type is read as 0; a non-numeric one makes parseInt throw
                    // NumberFormatException.
                    callback.onOpenMiniProgram(appId, miniProgramPath, Integer.parseInt(type));
                } else if ("0".equals(platform)) {
                    callback.onOpenBrowser(h5Url);
                }

            } else {
                Bundle bundle = new Bundle();
                bundle.putString(RouterKeys.URL_ROUTE_QUERY, query);
                Router.navigateWithBundle(path, bundle);
            }
        } else if (query.startsWith(RouterKeys.NATIVE_ROUTER_URL)) { //其他应用 向我当前应用 所传递的参数 没有路由路径 只有一个url,需要通过将参数名和url解析出来
            String[] s = query.split("\\(");
            if (s.length > 1) {
                handleUrl(s[1].substring(0, s[1].length() - 1), callback);
            }
        } else if (isHttpScheme(scheme)) {  //跳转到浏览器去打开
            Bundle bundle = new Bundle();
            bundle.putString(RouterKeys.BROWSER_URL, url);
            Router.navigateWithBundle(RouterKeys.BROWSER_ACTIVITY_PATH, bundle);
        }
    }

    private boolean isHttpScheme(String scheme) {
        return scheme.equals(SCHEME_HTTP) || scheme.equals(SCHEME_HTTPS);
    }

    private boolean isNativeScheme(String scheme) {
        return scheme.equals(nativeScheme);
    }

    public void route(String url, RouterCallback callback) {
        handleUrl(url, callback);
    }
}
