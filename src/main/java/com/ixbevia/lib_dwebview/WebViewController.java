/*
 * Configures a WebView and routes its client events to a BrowserCallback host. The constructor
 * stores the URL, the script to inject and the config, falling back to a default WebViewConfig.
 * init then applies settings and installs a DelegatingWebViewClient and a DelegatingChromeClient,
 * whose callbacks turn page start, finish, progress, errors and URL loads into listener calls.
 * Three flags shared by those callbacks track each page: loadFailed from an error until the next
 * page start, scriptInjected from the first progress of 30 until page finish, and progressComplete
 * once progress reaches 80. callHandler sends named calls into the page through the DWebView
 * bridge, and release cuts the links to the host and the view.
 */
package com.ixbevia.lib_dwebview;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.view.KeyEvent;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.RequiresApi;

import com.ixbevia.lib_common.util.AppContext;
import com.ixbevia.lib_dwebview.dsbridge.DWebView;
import com.ixbevia.lib_dwebview.dsbridge.OnReturnValue;
import com.ixbevia.lib_dwebview.jsbridge.ResponseCallback;
import com.ixbevia.lib_dwebview.listener.ChromeCallback;
import com.ixbevia.lib_dwebview.listener.DefaultChromeHandler;
import com.ixbevia.lib_dwebview.listener.DelegatingChromeClient;
import com.ixbevia.lib_dwebview.listener.DelegatingWebViewClient;
import com.ixbevia.lib_dwebview.listener.WebViewCallback;
import com.ixbevia.lib_dwebview.listener.WebViewCallbackStubs;
import com.ixbevia.lib_dwebview.model.WebViewConfig;

public class WebViewController {
    String pageUrl;
    WebViewConfig options;
    BrowserCallback listener;
    WebView webView;
    DelegatingWebViewClient webClient;
    DelegatingChromeClient chromeClient;
    String injectScript;
    /**
     * True once the bridge script has been injected into the current page; onPageFinished clears
     * it so the next navigation injects again.
     */
    boolean scriptInjected;
    /**
     * Set once progress reaches 80. Nothing in this class clears it, so it stays true for the
     * controller's lifetime.
     */
    private boolean progressComplete;
    private boolean loadFailed;

    public WebViewController(BrowserCallback listener, WebView webView, WebViewConfig options, String script, String url) {
        this.pageUrl = url;
        this.injectScript = script;
        // A null config falls back to defaults, so later isShowLoading calls always have an object
        // to read.
        if (options != null) {
            this.options = options;
        } else {
            this.options = new WebViewConfig();
        }

        this.listener = listener;
        this.webView = webView;
        // init needs listener and webView set, because configureSettings calls
        // listener.applySettings and reads the WebView's settings.
        init();
    }

    private void initChromeClient() {
        chromeClient = new DelegatingChromeClient(new ChromeCallback() {

            @Override
            public void onTitleReceived(String title) {
                if (listener != null) {
                    listener.onTitleReceived(title);
                }
            }

            @Override
            public boolean onShowFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                return false;
            }

            @Override
            public boolean onJsAlert(String url, String message, JsResult result) {
                return DefaultChromeHandler.handleJsAlert(this, url, message, result);
            }

            // Example: progress reports of 10, 45, 90 and 100 inject the script at 45 and set
            // progressComplete at 90. If the first report is already 100, that call only injects,
            // and a later report of 80 or more sets progressComplete, because the two branches are
            // exclusive.
            @Override
            public void onProgress(int progress) {
                // Ignore progress after a load error
                if (loadFailed) {
                    return;
                }

                // Inject the bridge script once per page
                if (progress >= 30 && !scriptInjected) {
                    scriptInjected = true;
                    // Loading a javascript: URL runs the script in the page that is currently
                    // loaded.
                    webView.loadUrl("javascript:" + injectScript);
                } else if (progress >= 80 && !progressComplete) {
                    progressComplete = true;
                }
            }

            @Override
            public boolean onJsPrompt(String url, String message, String defaultValue, JsPromptResult result) {
                return DefaultChromeHandler.handleJsPrompt(this, url, message, defaultValue, result);
            }

            @Override
            public boolean onJsConfirm(String url, String message, JsResult result) {
                return DefaultChromeHandler.handleJsConfirm(this, url, message, result);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                return DefaultChromeHandler.handleConsoleMessage(this, consoleMessage);
            }

        });
    }

    private void initWebClient() {
        webClient = new DelegatingWebViewClient(pageUrl, new WebViewCallback() {

            @Override
            public void onReceivedError(WebResourceRequest request, WebResourceError error) {
                // The page is marked failed only while a listener is attached. After release,
                // errors neither block injection nor reach the host.
                if (listener != null) {
                    loadFailed = true;
                    listener.onLoadError();
                }
            }

            @Override
            public void onHttpError(WebResourceRequest request, WebResourceResponse errorResponse) {
                WebViewCallbackStubs.handleHttpError(this, request, errorResponse);
            }

            @Override
            public void onPageFinished(String url) {
                // Loading state is reported only when the config asks for it. Resetting
                // scriptInjected lets the next page receive the bridge script.
                if (listener != null && options.isShowLoading()) {
                    listener.onLoadingChanged(false);
                }
                scriptInjected = false;
                listener.onPageFinished(url);
            }

            @Override
            public void onPageStarted(String url, Bitmap favicon) {
                // Reset load failed flag when starting a new page load
                loadFailed = false;
                // Pairs with the false call in onPageFinished, so the host sees matching start and
                // end notifications.
                if (listener != null && options.isShowLoading()) {
                    listener.onLoadingChanged(true);
                }
            }

            @Override
            public void onSslError(SslErrorHandler handler, SslError error) {
                WebViewCallbackStubs.handleSslError(this, handler, error);
            }

            @Override
            @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
            public boolean shouldOverrideRequest(WebResourceRequest request) {
                // handleUrl may return null for no decision, which is treated the same as false.
                Uri u = request.getUrl();
                Boolean handled = listener.handleUrl(u);
                if (handled != null)
                    return handled;
                return false;
            }

            @Override
            public boolean shouldOverrideUrl(String url) {
                // Same rule for the string-based variant: a null decision from handleUrl becomes
                // false.
                Uri u = Uri.parse(url);
                Boolean handled = listener.handleUrl(u);
                if (handled != null)
                    return handled;
                return false;
            }

            @Override
            public boolean onKeyEvent(KeyEvent event) {
                return false;
            }
        });
    }

    private void init() {
        // Settings are applied before the clients are installed on the WebView.
        configureSettings();

        initWebClient();
        initChromeClient();
        webView.setWebViewClient(webClient);
        webView.setWebChromeClient(chromeClient);
    }

    private void configureSettings() {
        WebSettings settings = webView.getSettings();
        // Remote debugging follows the app's debuggable flag, so it is on only in debuggable
        // builds. The host's applySettings runs next, before the fixed values below, so any of
        // those same settings it changes are overwritten.
        DWebView.setWebContentsDebuggingEnabled(isAppDebuggable(AppContext.getContext()));
        // 附加设置
        listener.applySettings(settings);
        CookieManager.getInstance().acceptCookie();
        // Required for jsbridge to work.
        settings.setJavaScriptEnabled(true);
        settings.setSaveFormData(true);    // 保存表单数据
        settings.setSavePassword(false);   // 不保存密码
        // 不允许https页面加载http内容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAppCachePath(AppContext.getContext().getCacheDir().getAbsolutePath());
        settings.setDomStorageEnabled(true); // 开启 DOM storage API 功能
        settings.setDatabaseEnabled(true);  //开启 database storage API 功能
        settings.setAppCacheEnabled(false);//关闭 Application Caches 功能

        settings.setDefaultTextEncodingName("UTF-8");

        settings.setUseWideViewPort(true);  //将图片调整到适合webview的大小
        settings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        settings.setTextZoom(100); // 设置字体缩放倍数

        settings.setSupportMultipleWindows(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowFileAccess(false);
    }

    /**
     * With null args the callback is always used, so callers such as onPause must pass one; with
     * args, a null callback sends the call without waiting for a reply. Replies come back
     * asynchronously as respond(handlerName, value). Nothing is sent once release has cleared
     * webView.
     */
    public void callHandler(final String handlerName, Object[] args, final ResponseCallback callback) {
        if (webView != null) {
            if (args == null) {
                ((DWebView) webView).callHandler(handlerName, new OnReturnValue<Object>() {
                    @Override
                    public void onValue(Object value) {
                        callback.respond(handlerName, value);
                    }
                });
            } else {
                if (callback == null) {
                    ((DWebView) webView).callHandler(handlerName, args);
                } else {
                    ((DWebView) webView).callHandler(handlerName, args, new OnReturnValue<Object>() {
                        @Override
                        public void onValue(Object value) {
                            callback.respond(handlerName, value);
                        }
                    });
                }
            }
        }
    }

    public void release() {
        // Clearing listener turns the listener-guarded callbacks into no-ops, and clearing webView
        // makes callHandler return without sending. Destroying the WebView is left to the host.
        this.listener = null;
        webView = null;
    }

    private boolean isAppDebuggable(Context context) {
        // Any failure while reading the application flags counts as not debuggable.
        boolean debuggable = false;
        try {
            if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                debuggable = true;
            }
        } catch (Exception e) {
            // ignore
        }
        return debuggable;
    }


    /**
     * Reports whether progress has reached 80 on any page since this controller was created.
     */
    public boolean isProgressComplete() {
        return progressComplete;
    }
}
