/*
 * Callback for WebViewClient events. Boolean methods return true to claim a key event or a
 * navigation, so the default handling is skipped. onReceivedError can receive a null request and a
 * null error when DelegatingWebViewClient reports through its older error path.
 */
package com.ixbevia.lib_dwebview.listener;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

public interface WebViewCallback {
    void onSslError(SslErrorHandler errorHandler, SslError sslError);

    void onReceivedError(WebResourceRequest request, WebResourceError error);

    void onHttpError(WebResourceRequest request, WebResourceResponse response);

    void onPageStarted(String url, Bitmap bitmap);

    boolean onKeyEvent(KeyEvent event);

    boolean shouldOverrideRequest(WebResourceRequest request);

    boolean shouldOverrideUrl(String url);

    void onPageFinished(String url);
}
