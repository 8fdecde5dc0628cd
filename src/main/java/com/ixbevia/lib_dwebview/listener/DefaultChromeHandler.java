/*
 * Static helpers for console messages and for alert, prompt and confirm dialogs. Each one ignores
 * its arguments and returns false, meaning not handled. A ChromeCallback that returns their result
 * leaves DelegatingChromeClient on WebChromeClient's default handling.
 */
package com.ixbevia.lib_dwebview.listener;

import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;

public final class DefaultChromeHandler {
    public static boolean handleConsoleMessage(ChromeCallback listener, ConsoleMessage consoleMessage) {
        return false;
    }

    public static boolean handleJsAlert(ChromeCallback listener, String url, String message, JsResult result) {
        return false;
    }

    public static boolean handleJsPrompt(ChromeCallback listener, String url, String message, String defaultValue, JsPromptResult result) {
        return false;
    }

    public static boolean handleJsConfirm(ChromeCallback listener, String url, String message, JsResult result) {
        return false;
    }
}
