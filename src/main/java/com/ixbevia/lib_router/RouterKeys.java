/*
 * Shared Bundle keys and the browser route path that UrlRouter uses to pass URLs on.
 */
package com.ixbevia.lib_router;

public interface RouterKeys {
    String NATIVE_ROUTER_URL = "NativeRouterUrl";
    String BROWSER_URL = "browser_url";
    String URL_ROUTE_QUERY = "url_route_query";
    String BROWSER_ACTIVITY_PATH = "/web/BrowserActivity";
}
