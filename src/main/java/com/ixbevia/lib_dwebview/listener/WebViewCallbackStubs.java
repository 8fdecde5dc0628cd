/*
 * Static no-op handlers for HTTP and certificate errors that ignore all arguments; the certificate
 * one neither proceeds nor cancels its SslErrorHandler.
 */
package com.ixbevia.lib_dwebview.listener;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

public final class WebViewCallbackStubs {
    public static void handleHttpError(WebViewCallback listener, WebResourceRequest request, WebResourceResponse response) {
    }

    public static void handleSslError(WebViewCallback listener, SslErrorHandler errorHandler, SslError sslError) {
    }
}
