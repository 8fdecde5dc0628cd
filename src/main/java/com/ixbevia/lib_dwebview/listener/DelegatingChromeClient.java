/*
 * WebChromeClient that passes browser events on to a single ChromeCallback, which may be null. For
 * progress and title changes it runs the base method first and then notifies the callback. Console
 * messages, script dialogs and the file chooser go to the callback first. When the callback
 * returns true the event counts as handled and the base method is skipped. Otherwise the base
 * method's result is returned.
 */
package com.ixbevia.lib_dwebview.listener;

import android.net.Uri;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class DelegatingChromeClient extends WebChromeClient {
    /**
     * Every method checks this for null first, so a null callback leaves plain WebChromeClient
     * behaviour.
     */
    private ChromeCallback listener;

    public DelegatingChromeClient(ChromeCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onProgressChanged(WebView webView, int i) {
        super.onProgressChanged(webView, i);
        if (listener != null) {
            listener.onProgress(i);
        }
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        super.onReceivedTitle(webView, title);
        if (listener != null) {
            listener.onTitleReceived(title);
        }
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // Returning true skips the base method for this console message. For the dialog methods
        // below, true also means the callback takes over the JsResult and must confirm or cancel
        // it.
        if (listener != null && listener.onConsoleMessage(consoleMessage)) {
            return true;
        }
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        if (listener != null && listener.onJsConfirm(url, message, result)) {
            return true;
        }
        return super.onJsConfirm(view, url, message, result);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        if (listener != null && listener.onJsPrompt(url, message, defaultValue, result)) {
            return true;
        }
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        if (listener != null && listener.onJsAlert(url, message, result)) {
            return true;
        }
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // Returning true keeps filePathCallback with the callback, which must then deliver a
        // result to it. Returning false hands the request to the base method.
        if(listener != null && listener.onShowFileChooser(filePathCallback, fileChooserParams)) {
            return true;
        }
        return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
    }
}
