/*
 * WebViewClient that forwards page start, page finish, key events and navigation checks to an
 * optional WebViewCallback. It also records the URL of the latest navigation. Load errors reach
 * the callback only when the failing URL equals that recorded URL, so failures of any other URL
 * are not reported. Certificate errors always cancel the load without asking the callback. On API
 * 23 and up, an unsupported-scheme error goes back one page when history allows.
 */
package com.ixbevia.lib_dwebview.listener;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.RequiresApi;

public class DelegatingWebViewClient extends WebViewClient {
    private WebViewCallback listener;
    /**
     * Starts as the constructor's URL and is replaced on each navigation check; error URLs are
     * compared against it.
     */
    private String currentUrl;

    public DelegatingWebViewClient(String url,
                                   WebViewCallback callback) {
        currentUrl = url;
        listener = callback;
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        super.onPageStarted(webView, url, bitmap);
        if (listener != null) {
            listener.onPageStarted(url, bitmap);
        }
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        if (listener != null) {
            listener.onPageFinished(url);
        }
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // Cancelling stops the load on any certificate error, and onSslError on the callback is
        // not called from here.
        sslErrorHandler.cancel();
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView webView, KeyEvent keyEvent) {
        if (listener != null && listener.onKeyEvent(keyEvent)) {
            return true;
        }
        return super.shouldOverrideKeyEvent(webView, keyEvent);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Recorded before the callback runs, so a navigation the callback takes over still becomes
        // the URL that errors are matched against.
        currentUrl = request.getUrl().toString();
        if (listener != null && listener.shouldOverrideRequest(request)) {
            return true;
        }
        return super.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        currentUrl = url;
        if (listener != null && listener.shouldOverrideUrl(url)) {
            return true;
        }
        return super.shouldOverrideUrlLoading(webView, url);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
        // On API 23 and up, errors other than unsupported scheme skip the base method and go
        // straight to the URL match below; a host lookup failure is one such case.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // An unsupported scheme goes back to the previous page when possible
            if (error.getErrorCode() == ERROR_UNSUPPORTED_SCHEME) {
                if (webView.canGoBack()) {
                    webView.goBack();
                    return;
                }
                super.onReceivedError(webView, request, error);
            }
        } else {
            super.onReceivedError(webView, request, error);
        }
        // For example, with currentUrl set to the page's address, a failing image URL differs from
        // it and is not reported.
        if (request.getUrl().toString().equals(currentUrl)) {
            if (listener != null) {
                listener.onReceivedError(request, error);
            }
        }
    }

    @Override
    public void onReceivedHttpError(WebView webView, WebResourceRequest request, WebResourceResponse response) {
        // HTTP errors are not forwarded to onHttpError; only the base behaviour runs.
        super.onReceivedHttpError(webView, request, response);
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (errorCode == ERROR_UNSUPPORTED_SCHEME) {
                if (webView.canGoBack()) {
                    webView.goBack();
                    return;
                }
                super.onReceivedError(webView, errorCode, description, failingUrl);
            }
        } else {
            super.onReceivedError(webView, errorCode, description, failingUrl);
        }
        // This older callback has no request or error objects, so the listener receives null for
        // both.
        if (failingUrl.equals(currentUrl)) {
            if (listener != null) {
                listener.onReceivedError(null, null);
            }
        }
    }
}
