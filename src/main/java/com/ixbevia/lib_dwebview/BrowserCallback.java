/*
 * Hooks a browser host implements so WebViewController can request settings and URL decisions and
 * report page events.
 */
package com.ixbevia.lib_dwebview;

import android.net.Uri;
import android.webkit.WebSettings;

public interface BrowserCallback {

    void onTitleReceived(String title);

    void applySettings(WebSettings settings);

    void onPageFinished(String url);

    Boolean handleUrl(Uri u);

    void onLoadingChanged(boolean loading);

    void onLoadError();
}
