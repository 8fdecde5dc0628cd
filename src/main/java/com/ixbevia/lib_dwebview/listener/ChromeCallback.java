/*
 * Receives browser chrome events from DelegatingChromeClient, without the WebView argument. Each
 * boolean method returns true to mark its event as handled. That stops the client from falling
 * back to default WebChromeClient behaviour. Progress and title are plain notifications.
 */
package com.ixbevia.lib_dwebview.listener;

import android.net.Uri;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

public interface ChromeCallback {
    boolean onConsoleMessage(ConsoleMessage consoleMessage);

    boolean onJsConfirm(String url, String message, JsResult result);

    boolean onJsPrompt(String url, String message, String defaultValue, JsPromptResult result);

    boolean onJsAlert(String url, String message, JsResult result);

    boolean onShowFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);

    void onProgress(int i);

    void onTitleReceived(String title);
}
