/*
 * String keys for web view page options: the options entry key, title, loading indicator, title
 * suppression, immersive mode, back navigation and page scope.
 */
package com.ixbevia.lib_dwebview.jsbridge;

public class WebViewOptions {
    public static final String OPTIONS_KEY = "__webview_options__";
    public static final String TITLE = "title";
    public static final String SHOW_LOADING = "showLoading";
    public static final String FORBID_TITLE = "forbidTitle";
    public static final String IS_IMMERSIVE = "isImmersive";
    public static final String NO_GO_BACK= "noGoBack";
    public static final String CURRENT_PAGE= "currentPage";
    public static final String WHOLE_PAGE= "wholePage";
    public static final String NEW_PAGE= "newPage";
}
